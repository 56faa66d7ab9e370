/*
 * Shows one topic's home screen. initViews reads topicId from the host activity's intent and
 * builds two child lists, hot and new, in a ViewPager kept in step with a tab view. It then asks
 * the presenter for the topic detail, and the view callbacks switch between the loading, error and
 * content layers. An AppBarLayout offset listener reacts as the header collapses: it turns the
 * lists' pull-to-refresh on or off, switches the toolbar between a transparent and a solid style,
 * and slides the chat bar. The chat bar can also be moved by a ChatVisibilityEvent from EventBus,
 * and both paths share the chatShown flag. onClick handles back, share, retry and chat.
 */
package org.veltarel.finance.trade.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.account.AccountHelper;
import com.veltarel.circle.base.fragment.TradeCircleFragment;
import com.veltarel.circle.base.fragment.TradeTopicHotFragment;
import com.veltarel.circle.base.fragment.TradeTopicNewFragment;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.base.widget.TopContentView;
import com.veltarel.circle.base.widget.TradeTopTabView;
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.customlable.CustomLableLayoutUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.ChatVisibilityEvent;
import org.veltarel.finance.trade.presenters.TradeTopicPresenter;
import org.veltarel.finance.trade.views.TradeTopicView;
import org.veltarel.finance.util.RequestSigner;
/**
 * 话题圈主页
 */

public class TradeCircleTopFragment extends BaseFragment implements TradeTopicView{
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.contentView)
    TopContentView contentView;
    @BindView(R.id.public_tb_iv_left)
    ImageView ivLeft;
    @BindView(R.id.public_tb_iv_right)
    ImageView ivRight;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout errorLayout;

    @BindView(R.id.rl_error_titlebar)
    RelativeLayout rlErrorTitleBar;
    @BindView(R.id.error_titlebar)
    TitleBar errorTitlebar;
    @BindView(R.id.content)
    RelativeLayout llContent;
    /**
     * Pixel sizes filled by initDimensions; collapseDistance is how far the app bar scrolls before
     * the header is covered by the status bar plus the 44dp title bar.
     */
    private int statusBarHeight;
    private int titleBarHeight;
    private int headerHeight;
    private int collapseDistance;
    /**
     * 0 while the toolbar uses the transparent style over the header, 1 once it uses the solid
     * skin colour; the offset listener repaints only when this value flips.
     */
    private int titleState;

    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.topTabView)
    TradeTopTabView topTabView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * The title bar's own title text, looked up by id in initViews rather than bound; it stays
     * hidden until the solid style shows it with the topic name.
     */
    TextView titleTextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.view_tab_line)
    View viewTabLine;

    /**
     * Both child lists are kept as fields so the offset listener can turn their pull-to-refresh on
     * and off together.
     */
    private TradeTopicHotFragment hotFragment;
    private TradeTopicNewFragment newFragment;

    /**
     * Backs CirclePagerAdapter; index 0 is the hot list and index 1 the new list, in the order
     * initViews adds them.
     */
    List<TradeCircleFragment> fragments = new ArrayList<>();
    /**
     * Distance in pixels the chat bar slides down to hide, set from 200dp in initViews; static, so
     * every instance of this class shares it.
     */
    private static int chatOffset;
    private PagerAdapter pagerAdapter;
    /**
     * Last detail passed to showTopicDetail; the share and chat clicks read it and do nothing
     * while it or its topic is null.
     */
    private TopDetailModel topDetail;

    @Override protected int getLayoutId() {
        return R.layout.fragment_trade_circle_top;
    }

    @Override public TradeTopicPresenter createPresenter() {
        return new TradeTopicPresenter(getActivity().getApplicationContext());
    }

    @Override protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Read from the host activity's intent; the detail request, both child lists and the share
     * link all use it.
     */
    private String topicId = null;

    @Override protected void initViews() {

        // The guard keeps a second initViews on the same instance from registering twice;
        // onDestroy holds the matching release.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getActivity().getIntent() != null) {
            topicId = getActivity().getIntent().getStringExtra("topicId");
        }

        // Without a topic id the method stops here, after EventBus registration, so no listeners,
        // pages or request are set up and the layout stays as inflated.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        // Example: 200dp at a density of 3 gives 600px.
        chatOffset = RequestSigner.dp2px(getContext(), 200);

        setupListeners();

        // Both fragments get the same bundle holding topicId, so each loads posts of the same
        // topic.
        hotFragment = new TradeTopicHotFragment();

        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);

        // The title bar's built-in title is blanked and hidden because the header shows the topic
        // name; the offset listener reveals it again once the header is collapsed.
        titleBar.setTitle("");
        titleTextView = (TextView) titleBar.findViewById(R.id.public_tb_tv_title);
        titleTextView.setVisibility(View.GONE);
        hotFragment.setArguments(bundle);

        newFragment = new TradeTopicNewFragment();
        newFragment.setArguments(bundle);

        fragments.add(hotFragment);
        fragments.add(newFragment);

        // The child fragment manager makes the pages belong to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new CirclePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        topTabView.setSelectedTab(1);

        // The request goes out before initDimensions runs; collapseDistance is read only when the
        // app bar moves.
        loadTopicDetail();

        initDimensions();

        setupErrorTitleBar();
    }

    private void setupErrorTitleBar() {
        // The error title bar is visible while loading and on error; only its back icon acts,
        // finishing the activity, and its right icon is made non-clickable.
        errorTitlebar.findViewById(R.id.public_tb_iv_right).setClickable(false);
        errorTitlebar.findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initDimensions() {
        statusBarHeight = CustomLableLayoutUtils.getStatusBarHeight(getContext());
        titleBarHeight = RequestSigner.dp2px(getContext(), 44);
        headerHeight = (int) (DeviceGlobals.screenWidth * 0.41f);
        collapseDistance = headerHeight - statusBarHeight - titleBarHeight;
    }

    /**
     * Sends the detail request for topicId; used at start-up and by the retry button in onClick.
     */
    private void loadTopicDetail() {
        ((TradeTopicPresenter) presenter).getTopicDetail("0", true, topicId);
    }

    /**
     * Hides every loading and error layer first, so a retry that succeeds clears the error screen.
     * With a null detail or topic, the header image and titles keep what they had and only
     * contentView receives the value.
     */
    @Override public void showTopicDetail(TopDetailModel detail) {
        errorLayout.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        rlErrorTitleBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        topDetail = detail;
        if (detail != null && detail.topic != null) {
            Glide.with(getActivity()).load(detail.topic.backImage)
                    .placeholder(R.drawable.topic_top_bg_default).into(ivLogo);
            // Example: a topic named Gold shows as #Gold# in the header, and the same text is
            // copied into the collapsed toolbar title.
            tvTopicTitle.setText("#" + detail.topic.name + "#");
            titleTextView.setText(tvTopicTitle.getText());
        }
        contentView.setData(detail);
    }

    /**
     * The error title bar stays visible while loading so the user can still leave with its back
     * icon.
     */
    @Override public void showLoading() {
        llContent.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        rlErrorTitleBar.setVisibility(View.VISIBLE);
    }

    @Override public void showError(String message) {
        llContent.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        rlErrorTitleBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showTopicDetail, except that the chat bar is then hidden.
     */
    @Override public void showTopicDetailWithoutChat(TopDetailModel model) {
        showTopicDetail(model);
        llChat.setVisibility(View.GONE);
    }

    /**
     * Reuses the error layout: after showError it replaces the failure text and icon and hides the
     * retry button, because a retry cannot bring back a deleted topic.
     */
    @Override public void showTopicDeleted() {
        showError("");
        TextView tv = (TextView) errorLayout.findViewById(R.id.tv_network_failure);
        tv.setText("该话题已删除");
        ImageView icon = (ImageView) errorLayout.findViewById(R.id.iv_network_failure);
        icon.setImageResource(R.drawable.public_empty_ic_empty);
        Button btnRetry = (Button) errorLayout.findViewById(R.id.btn_network_failure);
        btnRetry.setVisibility(View.GONE);
    }

    /**
     * 0 while the chat bar is in place and 1 while it is slid down by chatOffset. The scroll
     * listener and onEvent both set it, so neither repeats an animation the other already ran.
     */
    private int chatShown;

    private void setupListeners() {

        topTabView.setItemClickListen(new TradeTopTabView.OnTabSelectListener() {
            @Override public void onTabSelected(int position) {
                // Tab clicks move the pager, and onPageSelected below moves the tab back, keeping
                // both on the same page.
                viewPager.setCurrentItem(position);
            }
        });

        // The header may always be dragged
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, down to minus getTotalScrollRange.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Absolute offset at the last chat-bar decision, used as the reference point for the
            // 20px threshold.
            int lastOffset;

            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh in both lists is allowed only when the header is fully expanded,
                // so a pull during the collapse moves the header instead of refreshing.
                if (verticalOffset == 0) {
                    hotFragment.setRefreshEnabled(true);
                    newFragment.setRefreshEnabled(true);
                }
                else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    viewTabLine.setVisibility(View.GONE);
                }
                else {
                    hotFragment.setRefreshEnabled(false);
                    newFragment.setRefreshEnabled(false);
                    viewTabLine.setVisibility(View.VISIBLE);

                    // Switch the toolbar between the transparent and the solid style
                    if (Math.abs(verticalOffset) < collapseDistance) {
                        if (titleState == 1) {
                            toolbar.setBackgroundColor(Color.TRANSPARENT);
                            titleTextView.setVisibility(View.GONE);
                            ivLeft.setImageResource(R.drawable.public_title_ic_back_white);
                            ivRight.setImageResource(R.drawable.public_title_ic_more_white);
                        }
                        titleState = 0;
                    } else {
                        if (titleState == 0) {
                            toolbar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_bg_color));
                            titleTextView.setVisibility(View.VISIBLE);
                            ivLeft.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_back));
                            ivRight.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_more));
                        }
                        titleState = 1;
                    }

                    // Slide the chat bar out or back in once the offset moved more than 20px
                    if (Math.abs(verticalOffset) - lastOffset > 20) {
                        if (chatShown == 0) {
                            llChat.animate().translationY(chatOffset).setDuration(200).start();
                            chatShown = 1;
                        }
                        // lastOffset moves even when the bar is already hidden, so the reverse
                        // test measures from the latest point that crossed the threshold.
                        lastOffset = Math.abs(verticalOffset);
                    } else if (lastOffset - Math.abs(verticalOffset) > 20) {
                        if (chatShown == 1) {
                            llChat.animate().translationY(0).setDuration(200).start();
                            chatShown = 0;
                        }
                        lastOffset = Math.abs(verticalOffset);
                    }
                }
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                topTabView.setSelectedTab(position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Serves the prebuilt hot and new fragments by position; the count of 2 matches the two
     * entries initViews adds.
     */
    public class CirclePagerAdapter extends FragmentStatePagerAdapter {

        public CirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return 2;
        }
    }

    /**
     * The view binding class below attaches the listeners that call this method for each of the
     * four ids.
     */
    @OnClick({R.id.public_tb_iv_left, R.id.public_tb_iv_right, R.id.btn_network_failure, R.id.ll_chat})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.public_tb_iv_right:
                // The share dialog opens only once a detail has loaded, and its link carries
                // topicId as a query parameter.
                final ShareUmengView shareView = new ShareUmengView(getActivity(), false);

                if (topDetail != null && topDetail.topic != null) {
                    shareView.showShareDialog(topDetail.topic.name, topDetail.topic.content, "",
                            "https://act.share.example/futures/topic-details/index.html?topicId=" + topicId, null);
                }

                break;
            case R.id.btn_network_failure:
                loadTopicDetail();
                break;
            case R.id.ll_chat:
                // Without an access token the user is sent to login. Otherwise the router gets the
                // topic name and the topic id as a string, but only when the name is non-empty.
                if (TextUtils.isEmpty(UserData.getInstance(getContext()).getUserBean().accessToken)) {
                    AccountHelper.startLogin(getActivity(),"",-1);
                } else {
                    if (topDetail != null && topDetail.topic != null && !TextUtils.isEmpty(topDetail.topic.name) &&
                            !TextUtils.isEmpty(topDetail.topic.name)) {
                        Router.getInstance().navigate(385875969, getActivity(), topDetail.topic.name, topDetail.topic.topicId + "");
                    }
                }
                break;
        }
    }

    /**
     * Lets other code show the chat bar (state 0) or hide it (state 1); other states are ignored.
     * Events that arrive after the activity is gone or finishing are dropped. Updating chatShown
     * keeps the scroll listener from replaying the same slide.
     */
    public void onEvent(ChatVisibilityEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (event != null) {
            if (event.state == 0) {
                llChat.animate().translationY(0).setDuration(200).start();
                chatShown = 0;
            } else if (event.state == 1) {
                llChat.animate().translationY(chatOffset).setDuration(200).start();
                chatShown = 1;
            }
        }
    }

    @Override public void onDestroy() {
        // initViews registers once per instance, so the release waits for destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
