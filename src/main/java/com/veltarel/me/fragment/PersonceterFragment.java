/*
 * Shows a user's profile page, with a header, a collapsing title bar, tabbed content pages, a
 * bottom subscribe bar and a "more" menu for blocking and reminders. On every resume and on
 * pull-to-refresh, the fragment asks MeFocusPresenter for the user's data, and the presenter
 * reports back through the MeFocusView callbacks (showTalentMsg, showTalentMsgError,
 * showTalentMsgDenied and the follow, blacklist and subscribe results). A successful load stores
 * the result in talentMsg. It then fills the header, title, analyse panel and tabs, and for
 * someone else's profile it rebuilds the more menu. Later blacklist and follow callbacks change
 * talentMsg and the menu's shield label in place, so they rely on at least one earlier successful
 * load of another user's profile.
 */
package com.veltarel.me.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.BlacklistDialogHelper;
import com.veltarel.me.R;
import com.veltarel.me.contract.MeFocusView;
import com.veltarel.me.module.MeTradeCircleFocusModel;
import com.veltarel.me.module.PersonMoreModule;
import com.veltarel.me.module.TalentMsgModule;
import com.veltarel.me.presenter.MeFocusPresenter;
import com.veltarel.me.widget.PersonBottomView;
import com.veltarel.me.widget.PersonHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.button.round.RoundRelativeLayout;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Acts as the presenter's view, and as the click handler for the edit, more and back buttons in
 * the title bar.
 */
public class PersonceterFragment extends BaseFragment implements View.OnClickListener, MeFocusView {

    /**
     * Uid of the profile being shown, read from the "uid" argument. Wherever it equals the
     * logged-in uid, the page is treated as the user's own profile.
     */
    private String userId;
    /**
     * Argument flag compared with "1": it moves the initial tab to 1 (unless forceIndex says
     * otherwise) and allows the delisted-talent dialog.
     */
    private String isHistory;
    private TextView titleName;
    private TextView shieldText;
    private TextView moreButton;
    private TextView editButton;
    private TextView lastUpdatedText;
    private AppBarLayout appBar;
    private TitleBar titleBar;
    private RelativeLayout titleLayout;
    private View statusView;
    private ViewPager viewPager;
    private GKDTabLayout segmentTabs;
    private PersonBottomView bottomView;
    private PersonHeaderView headerView;
    private RoundRelativeLayout topAnalyseLayout;
    private RoundRelativeLayout tabParentLayout;
    private RelativeLayout contentLayout;
    private LoadingLayout loadingLayout;
    private PullRefreshLayout refreshLayout;
    private View fakeRadiusView;
    private ViewStub indicatorStub;

    /**
     * Vertical offset in pixels at which the title bar becomes fully opaque. It is measured from
     * the header once, or falls back to the app bar's total scroll range while it is still 0.
     */
    private float scrollThreshold;
    private ImageView titleAvatar;
    private CircleCrop imageOptions;

    private BlacklistDialogHelper focusStatusHelper;
    /**
     * Kept once created, so the delisted dialog appears at most once per fragment even though
     * showTalentMsg runs on every resume and refresh.
     */
    private AlertDialog shelvesDialog;
    private AlertDialog logoutDialog;
    private PersonFragmentManager pageManager;
    /**
     * Tab requested through the "index" argument, passed to the page manager in selectTabByStatus.
     */
    private int selectedIndex;
    /**
     * Built only for another user's profile. It stays null on the user's own page, so the more
     * button does nothing there.
     */
    private PopupWindow moreMenuPopup;
    private List<PersonMoreModule> moreModules;
    /**
     * Latest successful load result, null until the first one. The error path uses that null to
     * decide whether to load fallback tabs.
     */
    private TalentMsgModule talentMsg;

    /**
     * Order matters: the listeners and the argument handling both use views that bindViews looks
     * up.
     */
    @Override
    protected void initViews() {
        bindViews();
        setListeners();
        initArguments();
    }

    private void bindViews() {
        appBar = (AppBarLayout) rootView.findViewById(R.id.appBar);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        statusView = rootView.findViewById(R.id.status_view);
        viewPager = rootView.findViewById(R.id.viewPager);
        segmentTabs = rootView.findViewById(R.id.segment_button);
        bottomView = rootView.findViewById(R.id.bottomView);
        headerView = rootView.findViewById(R.id.headerView);
        topAnalyseLayout = rootView.findViewById(R.id.rl_top_analyse);
        tabParentLayout = rootView.findViewById(R.id.rl_tab_parent);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        loadingLayout = rootView.findViewById(R.id.loading);
        fakeRadiusView = rootView.findViewById(R.id.view_fake_radius);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.cl_parent);

        // The edit and more buttons live inside the title bar, so they are looked up on it rather
        // than on the root.
        editButton = titleBar.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        moreButton = titleBar.findViewById(R.id.iv_more);

        titleName = rootView.findViewById(R.id.tv_title_name);
        titleAvatar = rootView.findViewById(R.id.iv_title_avatar);
        lastUpdatedText = rootView.findViewById(R.id.head_lastUpdatedTextView);
        lastUpdatedText.setTextColor(getResources().getColor(R.color.public_white_color_70));

        moreButton.setOnClickListener(this);
        focusStatusHelper = new BlacklistDialogHelper(getActivity());
        imageOptions = new CircleCrop();

        // Built with the child fragment manager so the tab pages are nested in this fragment and
        // share its lifecycle.
        pageManager = new PersonFragmentManager(getChildFragmentManager(), segmentTabs, viewPager);
        indicatorStub = rootView.findViewById(R.id.view_stub_indicator);

        // Runs after every view is bound, because both helpers touch the title bar, the status
        // view and the refresh layout.
        adjustStatusBarHeight();
        setTitleIconColor();
    }

    private void setTitleIconColor() {
        TextView windowCloseTV = titleBar.findViewById(R.id.public_tb_tv_icon1_left);
        windowCloseTV.setTextColor(getResources().getColor(R.color.public_white_color));
    }

    /**
     * Makes the status placeholder exactly as tall as the status bar and pushes the refresh layout
     * down by the same amount, so the scrolling content starts below it. The cast requires the
     * refresh layout's parent to be a RelativeLayout.
     */
    public void adjustStatusBarHeight() {
        statusView.getLayoutParams().height = getStatusBarHeight2(getActivity());
        statusView.setLayoutParams(statusView.getLayoutParams());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight2(getActivity());
        // Setting the params again is what triggers a new layout with the changed margin; editing
        // the object alone does not.
        refreshLayout.setLayoutParams(refreshLayout.getLayoutParams());
    }

    /**
     * Without arguments every field keeps its default: userId null, selectedIndex 0. Example:
     * isHistory "1" with no forceIndex makes forceIndex default to "0", so selectedIndex becomes 1
     * whatever "index" held. With forceIndex "1", the passed index is kept.
     */
    private void initArguments() {
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
            isHistory = getArguments().getString("isHistory");
            selectedIndex = getArguments().getInt("index");
            if (TextUtils.equals(getArguments().getString("forceIndex", "0"), "0")) {
                if (TextUtils.equals("1", isHistory))
                    selectedIndex = 1;
            }
        }

        // The user's own profile gets the edit button; anyone else's gets the more button.
        // setupMoreMenu repeats the second case after loading.
        if (TextUtils.equals(userId, UserData.getInstance(getContext()).getUid())) {
            moreButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback tabs, type 0 with only the uid, used when no talent data could be loaded.
     */
    public void loadTabFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        pageManager.setParentType(0, bundle);
    }

    private void setListeners() {
        // A one-shot listener: it removes itself on its first call, so the threshold is measured
        // once, after the header has been laid out and the name's position is known. It does
        // nothing if the activity is already gone.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: name bottom at 300px and 26dp at density 3 (78px) give a threshold of
                // 222px.
                scrollThreshold = headerView.getTvNameBottom() - RequestSigner.dpToPx(getContext(), 26.0F);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the user pulls down to refresh, the title bar is kept fully transparent so
                // it doesn't cover the refresh header.
                if (refreshLayout.getPullDownY() > 0) {
                    titleLayout.setAlpha(0);
                } else {
                    // Offsets within 10px of the top count as 0, so the title is fully transparent
                    // near the resting position.
                    if (Math.abs(verticalOffset) <= 10) {
                        verticalOffset = 0;
                    }
                    // Covers scrolling that happens before the header's layout listener has set
                    // the threshold.
                    if (scrollThreshold == 0) {
                        scrollThreshold = appBarLayout.getTotalScrollRange();
                    }
                    // Alpha grows linearly with the collapse. Example: offset -111 with threshold
                    // 222 gives alpha 0.5.
                    titleLayout.setAlpha(1f * Math.abs(verticalOffset) / scrollThreshold);
                }
            }
        });

        // The header's follow and unfollow buttons pass the current status, together with this
        // profile's uid, to the presenter.
        headerView.setOnFocusListen(new PersonHeaderView.FocusListener() {
            @Override
            public void onFollowAction(int status) {
                ((MeFocusPresenter) presenter).follow(userId, status);
            }

            @Override
            public void onUnfollowAction(int status) {
                ((MeFocusPresenter) presenter).unfollow(userId, status);
            }
        });

        // Sends the subscribe-selected event first. It then refuses when the viewer is a talent
        // (fromTalentStatus "1"); otherwise it subscribes using the pay code of the stored
        // talentMsg, not the msg argument.
        bottomView.setOnClickListener(new PersonBottomView.BottomClickListener() {
            @Override
            public void onItemClick(TalentMsgModule msg) {
                notifySubscribeSelected();
                String uid = UserData.getInstance(getContext()).getUid();
                Logger.logVerbose("checkSubscriptionTime1===", uid);
                if (TextUtils.equals("1", msg.fromTalentStatus)) {
                    RequestSigner.showToast(getContext(), "交易达人不允许订阅他人");
                } else
                    ((MeFocusPresenter) presenter).subscribe(talentMsg.payCode);
            }
        });

        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                loadTalentInfo();
            }
        });

        // The bottom bar can only show on tabs 0 and 1; every other tab hides it outright.
        pageManager.setPageSelectListener(new PersonFragmentManager.PageSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                if (position == 0 || position == 1) {
                    updateBottomViewVisibility();
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Returns asView(), so a subclass can supply a different view callback by overriding that one
     * method.
     */
    @Override
    protected BaseView getViewCallback() {
        return asView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Starts a load. The answer arrives through showTalentMsg, showTalentMsgError or
     * showTalentMsgDenied.
     */
    private void loadTalentInfo() {
        ((MeFocusPresenter) presenter).loadTalentMsg(userId);
    }

    protected MeFocusView asView() {
        return this;
    }

    /**
     * talentMsg is stored before setupMoreMenu and showShelvesDialog run, because both read it.
     * createMoreMenu reads it to decide whether to show the remind entry.
     */
    @Override
    public void showTalentMsg(TalentMsgModule msgModule) {
        hideLoading();
        showContent();
        this.talentMsg = msgModule;
        headerView.bindData(userId, msgModule);
        titleName.setText(msgModule.userName);
        ImageLoader.display(getContext(), msgModule.userLogo, titleAvatar, ImageLoader.newOptions().transform(imageOptions).placeholder(R.drawable.public_deal_img_default_avatar));
        setupMoreMenu(msgModule);
        showShelvesDialog();
        loadAnalyseFragment(msgModule);
        // The tab pages receive the subscribe time, which is empty when the viewer has not
        // subscribed, as the remind menu checks.
        pageManager.refreshFragments(msgModule.subscribeTime);

        // Ends the pull-refresh with code 0; the error path passes 1 instead.
        refreshLayout.completeRefresh(0);
        // talentStatus "1" selects the talent layout, with the bottom bar, rounded overlay and
        // first-time indicator; anything else selects the plain layout.
        if (TextUtils.equals("1", msgModule.talentStatus))
            showTalentContent(msgModule);
        else
            showNonTalentContent(msgModule);
    }

    /**
     * Shown only when the talent's shelvesStatus is not "1", the page was opened with isHistory
     * "1", and no such dialog exists yet. Its button only closes it.
     */
    private void showShelvesDialog() {
        if (!TextUtils.equals("1", talentMsg.shelvesStatus) && TextUtils.equals("1", isHistory) && shelvesDialog == null) {
            shelvesDialog = DialogHelper.create2(getActivity()).showMessageWithListener("交易达人已下架，无法查看数据", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            shelvesDialog.show();
        }
    }

    /**
     * When data from an earlier load exists, it stays on screen. Only a failure before any success
     * loads the fallback tabs.
     */
    @Override
    public void showTalentMsgError() {
        hideLoading();
        showContent();
        refreshLayout.completeRefresh(1);
        if (talentMsg == null)
            loadTabFragment();
    }

    /**
     * Tapping outside does not close this dialog. Its only button closes it and finishes the
     * activity. Fallback tabs are still loaded behind it.
     */
    @Override
    public void showTalentMsgDenied() {
        logoutDialog = DialogHelper.create2(getActivity()).showMessageWithListener("该用户已注销", "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.show();
        hideLoading();
        showContent();
        loadTabFragment();
    }

    public void hideLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUnfollowed(MeTradeCircleFocusModel attentionModel) {
        // A null model is ignored, so the header keeps its previous status.
        if (attentionModel != null)
            headerView.setFocusStastus(attentionModel.status);
    }

    /**
     * After updating the header, shows the follow dialog. Its callback asks the presenter to add a
     * special focus with the source picked in that dialog.
     */
    @Override
    public void showFollowed(MeTradeCircleFocusModel attentionModel) {
        if (attentionModel != null)
            headerView.setFocusStastus(attentionModel.status);
        focusStatusHelper.showFollowDialog(getActivity(), userId, new BlacklistDialogHelper.FollowCallback() {
            @Override
            public void onFollow(String source) {
                ((MeFocusPresenter) presenter).addSpecialFocus(getActivity(), source);
            }
        });
    }

    /**
     * Sets defriend to "1" and the header focus status to 2, then hides the header's add button.
     */
    @Override
    public void onFollowSuccess() {
        updateDefriendState(1);
        headerView.setFocusStastus(2);
        headerView.hideAddButton();
    }

    @Override
    public void onUnfollowSuccess() {
        updateDefriendState(0);
    }

    @Override
    public void onBlacklistRemoved() {
        updateDefriendState(0);
        headerView.showAddButton();
    }

    @Override
    public void onBlacklistAdded() {
        updateDefriendState(1);
    }

    /**
     * Opens the subscription page, passing the talent's pay code as "productCode"; talentMsg must
     * already be loaded.
     */
    @Override
    public void onSubscribeSuccess() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("productCode", talentMsg.payCode);
        EmptyActivityLauncher.startFragmentActivity(getActivity(), SubcribeTraderFragment.class.getName(), intent);
    }

    /**
     * Closes any open helper dialogs, stores the status in talentMsg.defriend as "0" or "1", and
     * sets the menu label: 1 shows the cancel-block text, anything else the block text. It needs
     * talentMsg and shieldText, which exist only after another user's profile has loaded.
     */
    private void updateDefriendState(int status) {
        if (focusStatusHelper != null) {
            focusStatusHelper.dismissDialogs();
        }
        talentMsg.defriend = status + "";
        if (status == 1)
            shieldText.setText(getResources().getString(R.string.tr_circle_bingpi_cancle));
        else
            shieldText.setText(getResources().getString(R.string.tr_circle_bingpi));
    }

    /**
     * Applies the tab type and selection before updating the bottom bar, because the bar's
     * visibility depends on the current tab position.
     */
    public void showTalentContent(TalentMsgModule msgModule) {
        selectTabByStatus(msgModule);
        updateBottomViewVisibility();
        bottomView.setData(msgModule);
        // Posted to the view's queue, so the rounded overlay appears after the current layout work
        // rather than immediately.
        fakeRadiusView.post(new Runnable() {
            @Override
            public void run() {
                fakeRadiusView.setVisibility(View.VISIBLE);
            }
        });
        //提醒指示层只展示一次
        if (!Preferences.getInstance(getContext().getApplicationContext()).isShowTalentRemindIndicator()) {
            // The preference is set as soon as the indicator is shown, so later loads skip it even
            // if the user never taps it away.
            indicatorStub.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cl_indicator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    indicatorStub.setVisibility(View.GONE);
                }
            });
            Preferences.getInstance(getContext().getApplicationContext()).setShowTalentRemindIndicator();
        }
    }

    /**
     * For talents, a fragment is created through the router from the route id, exchange id and
     * uid. It replaces whatever is in the analyse container, so repeated loads don't stack
     * fragments. For non-talents the panel is hidden.
     */
    public void loadAnalyseFragment(TalentMsgModule msgModule) {
        if (TextUtils.equals("1", msgModule.talentStatus)) {
            topAnalyseLayout.setVisibility(View.VISIBLE);
            Fragment fragment = (Fragment) Router.getInstance().createFragment(587202561, msgModule.exchangeId, userId);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_analyse, fragment).commit();
        } else
            topAnalyseLayout.setVisibility(View.GONE);
    }

    /**
     * The bar shows only when all three hold: the profile is a talent, it is not the viewer's own,
     * and the current tab is 0 or 1.
     */
    private void updateBottomViewVisibility() {
        if (!TextUtils.equals("1", talentMsg.talentStatus)
                || TextUtils.equals(userId, UserData.getInstance(getContext()).getUid())
                || !(pageManager.getCurrentPosition() == 0 || pageManager.getCurrentPosition() == 1))
            bottomView.setVisibility(View.GONE);
        else
            bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personcenter;
    }

    @Override
    public Presenter createPresenter() {
        return createMeFocusPresenter();
    }

    public MeFocusPresenter createMeFocusPresenter() {
        // The presenter gets the application context, so it holds no reference to the activity.
        return new MeFocusPresenter(getContext().getApplicationContext());
    }

    /**
     * The user's own profile returns early and leaves the popup unbuilt. Otherwise the popup is
     * rebuilt on every load, and the shield label follows defriend: "1" shows the cancel-block
     * text.
     */
    private void setupMoreMenu(TalentMsgModule msgModule) {
        if (TextUtils.equals(userId, UserData.getInstance(getActivity()).getUid())) {
            return;
        }
        moreButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        moreModules = new ArrayList<>();
        createMoreMenu();
        if (TextUtils.equals("1", msgModule.defriend))
            shieldText.setText(getResources().getString(R.string.tr_circle_bingpi_cancle));
        else
            shieldText.setText(getResources().getString(R.string.tr_circle_bingpi));
    }

    /**
     * A focusable popup that is touchable outside. The background drawable is what lets outside
     * touches dismiss it on older platform versions.
     */
    private void createMoreMenu() {
        View menuView = LayoutInflater.from(getContext()).inflate(R.layout.layout_person_title_more, null);
        moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        shieldText = (TextView) menuView.findViewById(R.id.tv_shield);
        //设置屏蔽
        menuView.findViewById(R.id.cl_shield).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreMenuPopup.dismiss();
                // The label doubles as state: when it reads the block text, the click blocks; any
                // other text unblocks. Both paths first confirm through the helper's dialog.
                if (TextUtils.equals(getResources().getString(R.string.tr_circle_bingpi), shieldText.getText().toString())) {
                    focusStatusHelper.block(new BlacklistDialogHelper.BlockCallback() {
                        @Override
                        public void onBlock() {
                            ((MeFocusPresenter) presenter).addToBlacklist(userId, false);
                        }
                    });
                } else {
                    focusStatusHelper.unblock(new BlacklistDialogHelper.UnblockCallback() {
                        @Override
                        public void onUnblock() {
                            ((MeFocusPresenter) presenter).removeFromBlacklist(userId, false);
                        }
                    });
                }
            }
        });

        TextView remindIconView = (TextView) menuView.findViewById(R.id.tv_icon_remind);
        TextView shieldIconView = (TextView) menuView.findViewById(R.id.tv_icon_shield);
        // The asset font turns the icon strings into glyphs; both icons use the same font file.
        remindIconView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "welnolin_dynamic.ttf"));
        remindIconView.setText(getResources().getString(R.string.ic_remind_pop));

        shieldIconView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "welnolin_dynamic.ttf"));
        shieldIconView.setText(getResources().getString(R.string.ic_shield_pop));

        ConstraintLayout remindContainer = (ConstraintLayout) menuView.findViewById(R.id.cl_remind);
        // The remind entry is made visible and clickable only for talent profiles; otherwise it
        // keeps its layout default.
        if (talentMsg != null && TextUtils.equals("1", talentMsg.talentStatus)) {
            remindContainer.setVisibility(View.VISIBLE);

            remindContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreMenuPopup.dismiss();

                    // An empty subscribe time means the viewer has not subscribed, so a
                    // paid-subscription prompt appears. Its confirm button refuses talent viewers,
                    // subscribes only when subscribeStatus is "1", and otherwise shows a toast.
                    // Subscribed viewers go straight to the remind settings.
                    if (TextUtils.isEmpty(talentMsg.subscribeTime)) {
                        DialogHelper.create2(getContext()).showTwoButtonDialog("提示", "您尚未订阅该达人，不可使用此功能，是否付费订阅？", "付费订阅", "下次吧", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                dialog.dismiss();

                                if (TextUtils.equals("1", talentMsg.fromTalentStatus)) {
                                    RequestSigner.showToast(getContext(), "交易达人不允许订阅他人");
                                } else {
                                    if (TextUtils.equals(talentMsg.subscribeStatus, "1"))
                                        ((MeFocusPresenter) presenter).subscribe(talentMsg.payCode);
                                    else
                                        AppUtils.showShortToast(getActivity().getApplicationContext(), "该达人暂不支持订阅");
                                }
                            }
                        }, null);
                    } else {
                        //已订阅 进入 提醒设置页面
                        TalentRemindSettingFragment.launch(getActivity(), userId, talentMsg.userName);
                    }
                }
            });
        }
    }

    /**
     * Chooses the parent type from two "1" flags: talent with live room gives 3, talent only 2,
     * live room only 1, neither 0. Example: talentStatus "1" with liveRoomFlag "0" gives type 2.
     * The tab index is set first.
     */
    private void selectTabByStatus(TalentMsgModule msgModule) {
        Bundle bundle = new Bundle();
        bundle.putString("talentId", msgModule.talentId);
        bundle.putString("uid", userId);
        bundle.putString("subscribeTime", msgModule.subscribeTime);
        bundle.putString("memberId", msgModule.exchangeId);
        pageManager.setTabIndex(selectedIndex);
        if (TextUtils.equals("1", msgModule.talentStatus)) {
            if (TextUtils.equals("1", msgModule.liveRoomFlag))
                pageManager.setParentType(3, bundle);
            else
                pageManager.setParentType(2, bundle);
        } else {
            if (TextUtils.equals("1", msgModule.liveRoomFlag))
                pageManager.setParentType(1, bundle);
            else
                pageManager.setParentType(0, bundle);
        }
    }

    /**
     * Plain profiles get the same tab setup but no rounded overlay.
     */
    public void showNonTalentContent(TalentMsgModule msgModule) {
        selectTabByStatus(msgModule);
        fakeRadiusView.setVisibility(View.GONE);
    }

    /**
     * Sends the browse event and reloads the data on every resume, so changes made on the edit or
     * subscribe pages appear on return. The pager adapter is also notified so its pages refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifyBrowseTalent();
        loadTalentInfo();

        //刷新ViewPager的初始化数据
        if (viewPager != null && viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls the base handler first, then dispatches by view id. Edit passes the intro and name
     * only if data has loaded. More is ignored until both talentMsg and the popup exist.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_edit) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            if (talentMsg != null) {
                intent.putExtra("desc", talentMsg.introduction);
                intent.putExtra("name", talentMsg.userName);
            }
            EmptyActivityLauncher.startFragmentActivity(getActivity(), "org.veltarel.finance.active.me.view.EditProfileFragment", intent);
        } else if (i == R.id.iv_more) {
            if (talentMsg == null) {
                return;
            }

            if (moreMenuPopup != null) {
                // The negative y offset makes the menu overlap the button by 12dp instead of
                // hanging below it.
                moreMenuPopup.showAsDropDown(moreButton, 0, -RequestSigner.dpToPx(getContext(), 12.0F));
            }

        } else if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    /**
     * 订阅选中事件
     */
    public void notifySubscribeSelected() {
        // Posts a subscribe-selected event through the router under the given route id, before the
        // subscribe checks run.
        Router.getInstance().sendEvent(419430400, getContext(), "TALENT_SUBSCRIBE_SELECTED");
    }

    /**
     * 订阅/浏览达人
     */
    public void notifyBrowseTalent() {
        // Posts a browse event under the same route id as the subscribe event; it is sent on every
        // resume.
        Router.getInstance().sendEvent(419430400, getContext(), "SUBCRIBE_TALENT_BROWSE");
    }

}
