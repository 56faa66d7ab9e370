/*
 * Drives the "mine" tab of the main screen. It shows the signed-in user's profile, balance,
 * follower counts, live subscriptions, subscribed talents, a service grid and shortcut tools, and
 * sends each tap either to login or to the matching screen. Data arrives on several paths.
 * refreshData runs when the tab becomes visible and fires a signed user-info request, whose result
 * comes back to the main thread through MineHandler. MineTalentPresenter calls back through the
 * TalentSubscribeView methods, EventBus delivers skin and profile events, a broadcast receiver
 * reacts to login or logout, and RedPointCenter listeners toggle badges. The host must be
 * MainActivity, whose shared title bar this fragment reconfigures and fades while it is the
 * current page.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.live.act.LivingMySubscritionRoomActivity;
import com.veltarel.me.PersonalCenterActivity;
import com.veltarel.me.fragment.MySusbcribeFragment;
import com.veltarel.news.NewsDataManager;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.RedPointView;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.adapter.MyServiceAdapter;
import org.veltarel.finance.active.me.adapter.MyServiceModel;
import org.veltarel.finance.active.me.jiaoyibao.JiaoyibaoActivity;
import org.veltarel.finance.active.me.jiaoyibao.OpenJiaoyibaoActivity;
import org.veltarel.finance.active.me.model.MineTalentSubscribeModel;
import org.veltarel.finance.active.me.presenter.MineTalentPresenter;
import org.veltarel.finance.active.me.property.MinePropertyCardFragment;
import org.veltarel.finance.active.me.remind.RemindActivity;
import org.veltarel.finance.active.me.view.TalentSubscribeView;
import org.veltarel.finance.active.tools.conversion.ConversionActivity;
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.active.tools.entity.EntityActivity;
import org.veltarel.finance.active.tools.etf.ETFActivity;
import org.veltarel.finance.active.tools.td.TDActivity;
import org.veltarel.finance.bean.OpenAccountJumpBean;
import org.veltarel.finance.bean.Orders;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.collect.CollectionListActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.activities.MyTradeMessageActivity;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.IntPair;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

import org.veltarel.finance.view.AutoMaxTextView;
import org.veltarel.finance.view.GradationScrollView;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.QrCodeDialog;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;
import org.veltarel.resource.GKDFormLayout;
import de.greenrobot.event.EventBus;

/**
 * Besides being the tab's fragment, it is the scroll listener of its own GradationScrollView, so
 * scroll positions feed straight into the title bar fade.
 */
public class NewMineFragment extends BaseFragment implements TalentSubscribeView, GradationScrollView.ScrollListener {


    @BindView(R.id.iv_mine_avatar)
    ImageView ivMineAvatar;
    @BindView(R.id.group_login_register)
    Group groupLoginRegister;
    @BindView(R.id.iv_mine_nick_next)
    TextView ivMineNickNext;
    @BindView(R.id.iv_mine_erweima)
    ImageView ivMineErweima;
    @BindView(R.id.iv_mine_vip)
    ImageView ivMineVip;
    @BindView(R.id.psl_mine)
    GradationScrollView gScrollView;//滑动布局
    @BindView(R.id.tv_mine_nick)
    AutoMaxTextView tvMineNick;
    @BindView(R.id.ll_nick_layout)
    LinearLayout llNickLayout;
    @BindView(R.id.red_point_fans)
    RedPointView redPointFans;
    @BindView(R.id.iv_shipan_red_point)
    RedPointView ivShipanNewPoint;
    @BindView(R.id.iv_jiaoyibao_red_point)
    RedPointView ivJiaoyibaoNewPoint;
    @BindView(R.id.iv_yuanbao_red_point)
    RedPointView ivYuanbaoNewPoint;
    @BindView(R.id.rv_my_subscription)
    RecyclerView mRvMySubscription;
    /**
     * Its end sub-text carries the live-subscription summary set by showSubscribeOrders and
     * refreshLoginState.
     */
    @BindView(R.id.rl_my_subscription)
    GKDFormLayout mTvSubscription;
    @BindView(R.id.rl_open_account)
    RelativeLayout mRlOpenAccount;
    @BindView(R.id.tv_open_account_desc)
    TextView mTvOpenDesc;
    @BindView(R.id.tv_open_account)
    TextView tvOpenAccount;
    @BindView(R.id.tv_already_freeze)
    TextView tvAlreadyFreeze;
    @BindView(R.id.ll_yuanbao)
    LinearLayout llYuanbao;
    @BindView(R.id.iv_yuanbao)
    TextView ivYuanbao;
    @BindView(R.id.tv_yuanbao_num)
    TextView tvYuanbaoNum;
    /**
     * Shows a collect count from one of two sources: the presenter's count through
     * onSubscribeStatus, or, when logged out, the locally resolved count in refreshData.
     */
    @BindView(R.id.tv_mine_collect)
    TextView tv_collectNum;
    @BindView(R.id.iv_mine_yb_arrow)
    TextView ivMineYbArrow;
    @BindView(R.id.tv_mine_focus)
    TextView tvMineFocus;
    @BindView(R.id.tv_mine_fans)
    TextView tvMineFans;
    @BindView(R.id.tv_mine_fabu)
    TextView tvMineFabu;
    @BindView(R.id.register_login_layout)
    LinearLayout registerLoginLayout;

    /**
     * Application context taken in onCreate. The login receiver is registered and unregistered on
     * it, and the orders adapter and image loads use it.
     */
    Context context;
    HeaderFooterAdapter serviceAdapter;
    /**
     * Backing list for the service grid. loadServiceItems clears and refills it on every call, so
     * entries never pile up across refreshes.
     */
    MyServiceModel serviceModel = new MyServiceModel();
    RecyclerView recyclerView;
    /**
     * Parsed from the stored open-account JSON in onCreate and again on each refreshData. It may
     * be null, so every reader checks it before use.
     */
    private OpenAccountJumpBean openAccountJumpBean;//开户配置项
    private UserData userData;
    private TextView talentSubscribeText;
    /**
     * Assigned at the end of initMineViews and used only by the talent-subscription callbacks.
     */
    private FrameLayout talentHeadLayout;
    /**
     * One crop instance shared by the page avatar and the title-bar avatar so both render the same
     * way.
     */
    CircleCrop avatarTransition = null;
    CircleCrop talentImageTransition;
    private Preferences preferences;
    private MinePropertyCardFragment propertyCardFragment;
    private boolean isDayTheme;
    private LoginStateReceiver loginStateReceiver;
    /**
     * Created in onCreate on the main thread, so every message and Runnable sent to it runs on the
     * UI thread.
     */
    private MineHandler mineHandler;
    private MainActivity mainActivity;
    /**
     * Rebuilt from the two skin colours on create and on each SkinChangeEvent, so it follows the
     * active skin.
     */
    private IntPair skinGradient;
    /**
     * Filled only after layout, in the Runnable posted by refreshTitleBar.
     */
    private int avatarHeight;

    /**
     * Created lazily by message 2 and reused afterwards; message 3 dismisses it.
     */
    private AlertDialog loadingDialog = null;

    /**
     * Bottom pixel of the nick row, or of the login/register row when logged out. While it is
     * still 0 (nothing measured yet), onScrollChanged uses a full alpha of 1.
     */
    private int scrollThreshold = 0;
    /**
     * Result of the last scroll event. refreshTitleBar reads it to restore the title fade when the
     * tab becomes current again.
     */
    private boolean scrolledPastThreshold = false;
    /**
     * One-shot gate for checkProfileComplete. It is cleared once the profile page opens and set
     * again by the EmptyModelAc event.
     */
    private boolean needProfileCheck = true;


    /**
     * Main-thread handler for results produced elsewhere. Message 3212 delivers a fresh UserBean,
     * 3213 a failed user-info request, 2 shows the skin-change loading dialog and 3 hides it.
     */
    static class MineHandler extends Handler {
        WeakReference<NewMineFragment> fragmentRef;

        MineHandler(NewMineFragment fragment) {
            fragmentRef = new WeakReference<NewMineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment is held weakly, so queued messages never keep a destroyed fragment
            // alive. Messages that arrive after the fragment is gone or its activity is finishing
            // are dropped.
            NewMineFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                // The failure message carries error text in obj. This branch reads nothing from it
                // and only returns early when the subscription list view no longer exists.
                case 3213:
                    if (fragment.mRvMySubscription == null)
                        return;
                    break;
                // The order matters: the bean must be stored in UserData before refreshLoginState,
                // because refreshLoginState reads counts and the avatar back from UserData.
                case 3212:
                    UserBean bean = (UserBean) msg.obj;
                    fragment.showSubscribeOrders(bean);
                    fragment.userData.setUserBean(bean);
                    org.veltarel.finance.util.AppUtils.saveUserToAccount(bean);
                    fragment.refreshLoginState();
                    break;
                case 2:
                    // The first show builds the dialog and makes it ignore outside touches. Later
                    // shows reuse that same instance unless it is already visible.
                    if (fragment.loadingDialog == null) {
                        fragment.loadingDialog = DialogHelper.create(fragment.getActivity())
                                .showLoadingDialogWithTips("正在换肤");
                        fragment.loadingDialog.setCanceledOnTouchOutside(false);
                        fragment.loadingDialog.show();
                    } else if (!fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.show();
                    }
                    break;
                case 3:
                    // Dismisses only a dialog that exists and is showing, so a 3 that arrives
                    // without a preceding 2 does nothing.
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        // The base fragment keeps this as presenter. refreshData casts it back to
        // MineTalentPresenter.
        return newTalentPresenter();
    }

    public MineTalentPresenter newTalentPresenter() {
        // Built with the application context rather than the activity.
        return new MineTalentPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (!isCurrentPage()) {
            return;
        }
        if (mainActivity != null) {
            float alpha = 1f;
            if (scrollThreshold != 0) {
                // Example: with a threshold of 270 and y = 150, alpha = 150 / 300 = 0.5. At y =
                // 600 it is 2.0, which updateTitleAlpha clamps to 1.
                alpha = (float) y / (scrollThreshold + 30);
            }
            // Always passes true, so any scroll keeps the small title visible, with its alpha
            // scaled by the scroll position.
            updateTitleAlpha(true, alpha);
            scrolledPastThreshold = y > scrollThreshold;
        }
    }

    public boolean isCurrentPage() {
        // True only when MainActivity reports this fragment's class as its current tab. It is
        // false before onCreate sets mainActivity.
        return mainActivity != null && mainActivity.isCurrentFragment(getClass());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !hidden) {
            refreshData();
        }
    }

    /**
     * Puts MainActivity's title bar into the "mine" layout and re-measures the scroll threshold.
     * It returns early unless this tab is current and the views still exist.
     */
    private void refreshTitleBar() {
        if (!isCurrentPage()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || ivMineAvatar == null)
            return;
        // Heights and bottoms are 0 before layout, so the measurement is posted to run after the
        // avatar has been laid out. The null check covers a view destroyed in the meantime.
        ivMineAvatar.post(new Runnable() {
            @Override
            public void run() {
                if (ivMineAvatar == null)
                    return;
                avatarHeight = ivMineAvatar.getHeight();
                // The visible header decides the threshold: the login/register row when the nick
                // row is hidden (logged out), otherwise the nick row.
                if (!llNickLayout.isShown()) {
                    scrollThreshold = registerLoginLayout.getBottom();
                } else {
                    scrollThreshold = llNickLayout.getBottom();
                }
            }
        });
        if (mainActivity != null && mainActivity.isCurrentFragment(getClass())) {
            int statuBarBgColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans);
            mainActivity.setStatusBarColor(statuBarBgColor);
            // Both the status bar and the title bar go transparent so the page's own header shows
            // through behind them.
            mainActivity.titleBar.setBackgroundColor(getResources().getColor(R.color.public_trans));
            //tab
            getActivity().findViewById(R.id.tctv_tab).setVisibility(View.GONE);
            //tv title
            getActivity().findViewById(R.id.tv_main_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.rl_main_title).setVisibility(View.VISIBLE);
            mainActivity.newsTab.setVisibility(View.GONE);
            mainActivity.complexQuotesTab.setVisibility(View.GONE);
            mainActivity.middleTab.setVisibility(View.GONE);
            mainActivity.themeTv.setVisibility(View.VISIBLE);
            mainActivity.mineTitleLeftLayout.setVisibility(View.VISIBLE);
            mainActivity.tv_tdTitle.setVisibility(View.GONE);
            mainActivity.tvMainTitle.setVisibility(View.GONE);

            // Restores the state from the last scroll. If the page was already scrolled past the
            // threshold, the small title shows at full opacity; otherwise it is hidden.
            updateTitleAlpha(scrolledPastThreshold, 1);
            // The scroll listener is attached only here, so fades start once the tab has become
            // current at least once.
            gScrollView.setScrollViewListener(this);
        }

    }

    /**
     * Shows the left title at the given alpha, clamped to 0..1, when the first argument is true,
     * or hides it otherwise. For example, -0.2 becomes 0 and 1.7 becomes 1.
     */
    private void updateTitleAlpha(boolean scrolledPastThreshold1, float alpha) {
        if (scrolledPastThreshold1) {
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            Logger.logVerbose("TAG====", "alpha=" + alpha);
            mainActivity.mineTitleLeftLayout.setVisibility(View.VISIBLE);
            mainActivity.mineTitleLeftLayout.setAlpha(alpha);
            // The colour and text are set again on each call so the title picks up the current
            // skin's main text colour.
            mainActivity.leftTitleMineNameTv.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            mainActivity.leftTitleMineNameTv.setText("我的");
        } else {
            mainActivity.mineTitleLeftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubscribeLoaded(MineTalentSubscribeModel data) {
        if (data.data == null) {
            talentHeadLayout.setVisibility(View.GONE);
            talentSubscribeText.setText("尚未订阅");
            return;
        }
        List<MineTalentSubscribeModel.TalentSubscribeModel.TalentSubscriptionDetailBean.InSubscriptionListBean> inSubscriptionList = data.data.talentSubscriptionDetail.inSubscriptionList;
        if (inSubscriptionList.size() <= 0) {
            talentHeadLayout.setVisibility(View.GONE);
            talentSubscribeText.setText("尚未订阅");
            return;
        }
        // The three avatar views are looked up on each callback. The head variable names do not
        // follow the view ids, so check the ids before changing which avatar lands where.
        ImageView head3 = rootView.findViewById(R.id.iv_head_3);
        ImageView head1 = rootView.findViewById(R.id.iv_head_2);
        ImageView head2 = rootView.findViewById(R.id.iv_head_1);

        talentHeadLayout.setVisibility(View.VISIBLE);
        // Keeps only entries whose status equals "1". TextUtils.equals tolerates a null status,
        // which simply does not count as active.
        List<MineTalentSubscribeModel.TalentSubscribeModel.TalentSubscriptionDetailBean.InSubscriptionListBean> status1List = new ArrayList<>();
        for (int i = 0; i < inSubscriptionList.size(); i++) {
            if (TextUtils.equals(inSubscriptionList.get(i).status, "1")) {
                status1List.add(inSubscriptionList.get(i));
            }
        }
        if (inSubscriptionList.size() == 0) {
            talentSubscribeText.setText("暂无订阅");
            talentHeadLayout.setVisibility(View.GONE);
        } else if (status1List.size() == 0) {
            talentSubscribeText.setText("订阅已结束");
            talentHeadLayout.setVisibility(View.GONE);
        } else {
            switch (status1List.size()) {
                // One active entry: only head3 is visible and it shows item 0.
                case 1:
                    talentSubscribeText.setText(status1List.size() + "人");
                    head2.setVisibility(View.GONE);
                    head1.setVisibility(View.GONE);
                    head3.setVisibility(View.VISIBLE);
                    ImageLoader.display(getContext(), status1List.get(0).headPortrait,
                            head3,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    break;
                // Two active entries: head3 shows item 1 and head1 shows item 0; head2 stays
                // hidden.
                case 2:
                    talentSubscribeText.setText(status1List.size() + "人");
                    head2.setVisibility(View.GONE);
                    head1.setVisibility(View.VISIBLE);
                    head3.setVisibility(View.VISIBLE);
                    ImageLoader.display(getContext(), status1List.get(1).headPortrait,
                            head3,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    ImageLoader.display(getContext(), status1List.get(0).headPortrait,
                            head1,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    break;
                // Three or more active entries: head3, head1 and head2 show items 2, 1 and 0. The
                // label reads "N人" for exactly three and "等N人" above that. For example, 5 active
                // entries give "等5人", and only the first three avatars are shown.
                default:
                    if (status1List.size() == 3) {
                        talentSubscribeText.setText(status1List.size() + "人");
                    } else {
                        talentSubscribeText.setText("等" + status1List.size() + "人");
                    }

                    head2.setVisibility(View.VISIBLE);
                    head1.setVisibility(View.VISIBLE);
                    head3.setVisibility(View.VISIBLE);
                    ImageLoader.display(getContext(), status1List.get(2).headPortrait,
                            head3,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    ImageLoader.display(getContext(), status1List.get(1).headPortrait,
                            head1,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    ImageLoader.display(getContext(), status1List.get(0).headPortrait,
                            head2,
                            ImageLoader.options().transform(talentImageTransition)
                                    .placeholder(R.drawable.public_deal_img_default_avatar)
                                    .error(R.drawable.public_deal_img_default_avatar));
                    break;
            }

        }
    }

    @Override
    public void onSubscribeFailed() {
        talentHeadLayout.setVisibility(View.GONE);
        talentSubscribeText.setText("尚未订阅");
    }

    @Override
    public void onSubscribeStatus(int status) {
        tv_collectNum.setVisibility(View.VISIBLE);
        tv_collectNum.setText(String.valueOf(status));
    }

    /**
     * Fills the horizontal live-subscription strip from the bean. hasOrder decides whether the
     * user subscribes at all, and the orders list decides how many channels are live. It returns
     * silently when any of the bean, liveRoomOrders or orders is null.
     */
    private void showSubscribeOrders(UserBean userBean) {
        if (userBean == null)
            return;
        if (userBean.liveRoomOrders == null)
            return;
        int subScribeTips = userBean.liveRoomOrders.hasOrder;
        if (userBean.liveRoomOrders.orders == null)
            return;
        Logger.logWarning("dev-->订阅数量:\t" + subScribeTips + "\t" + "直播数量：\t" + userBean.liveRoomOrders.orders.size());
        ArrayList<Orders> subScribeOrders = userBean.liveRoomOrders.orders;
        // Counted before the placeholder is inserted, so the label reports only the real live
        // channels.
        final int realOrderCount = subScribeOrders.size();
        //追加一个空
        Orders order = new Orders();
        order.type = 0;
        subScribeOrders.add(0, order);
        // If the view is already gone, this returns after the insertion but before any UI change.
        if (mRvMySubscription == null)
            return;
        mRvMySubscription.setVisibility(View.VISIBLE);
        String endSubText;
        // Examples: hasOrder 0 hides the strip and shows "not subscribed". hasOrder 2 with 0 real
        // orders hides it and shows "no live now". hasOrder 2 with 3 orders shows it with
        // "3个频道直播中" over 4 adapter items.
        if (subScribeTips <= 0) {
            mRvMySubscription.setVisibility(View.GONE);
            endSubText = "尚未订阅";
        } else {
            if (realOrderCount <= 0) {
                endSubText = "当前无直播";
                mRvMySubscription.setVisibility(View.GONE);
            } else {
                endSubText = realOrderCount + "个频道直播中";
                mRvMySubscription.setVisibility(View.VISIBLE);
            }
        }
        mTvSubscription.setEndSubText(endSubText);
        // Replaces the adapter's data wholesale and redraws everything.
        ordersAdapter.setOrders(subScribeOrders);
        ordersAdapter.notifyDataSetChanged();
    }

    /**
     * Created in initSubscribeList; showSubscribeOrders replaces its contents.
     */
    OrdersAdapter ordersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        userData = UserData.getInstance(context);
        preferences = Preferences.getInstance(context);
        String openAccountJson = preferences.getOpenJumpParams();
        // Gson yields null for absent JSON, which is why later readers check openAccountJumpBean
        // before use.
        openAccountJumpBean = GsonHolder.getGson().fromJson(openAccountJson, OpenAccountJumpBean.class);
        mineHandler = new MineHandler(this);
        avatarTransition = new CircleCrop();
        mainActivity = (MainActivity) getActivity();
        skinGradient = new IntPair(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_mine_start_bg),
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_mine_end_bg));
        // EventBus delivers to the public onEvent methods below: skin changes and EmptyModelAc. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Hands the title bar's theme view to onClickCallable, whose switch dispatches on that
        // view's id.
        if (mainActivity.themeTv != null) {
            mainActivity.themeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCallable(mainActivity.themeTv);
                }
            });
        }
    }

    /**
     * Opens the profile-completion page when a logged-in user's nick still equals their account
     * name. needProfileCheck is cleared first, so this happens at most once until an EmptyModelAc
     * event re-arms it.
     */
    public void checkProfileComplete() {
        if (!needProfileCheck) {
            return;
        }
        Context appContext = getActivity().getApplicationContext();
        UserBean userBean = UserData.getInstance(appContext).getUserBean();
        // Logged-out users, or users with a bean but no token, are never prompted.
        if (userBean == null || TextUtils.isEmpty(userBean.accessToken)) {
            return;
        }
        if (TextUtils.equals(userBean.nick, userBean.user)) {
            needProfileCheck = false;
            Intent intent = new Intent(getActivity(), PerfectProfileActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_mine;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The grid sits inside the outer scroll view, so its own nested scrolling is turned off
        // and the page scrolls as one piece.
        recyclerView.setNestedScrollingEnabled(false);
        talentSubscribeText = rootView.findViewById(R.id.tv_talent_subscribe_right);
        talentImageTransition = new CircleCrop();
        initMineViews();
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.loginlogout");
        // Registered on the application context, so it must be unregistered on the same context;
        // onDestroyView does that.
        context.registerReceiver(loginStateReceiver, filter);
        checkProfileComplete();
    }

    /**
     * Rebuilds the service grid on every call, including every refreshData. The configured list
     * wins; the four built-in entries are used only when the configuration is null or empty. A new
     * adapter is set each time.
     */
    private void loadServiceItems() {
        serviceModel.serviceModelBeanList.clear();
        Context appContext = getContext();
        Preferences manager = Preferences.getInstance(appContext);
        ArrayList<MyServiceModel.MyServiceModelBean> mBeans = manager.getConfigCustserv();
        if (mBeans != null && mBeans.size() != 0) {
            //本地配置读取
            serviceModel.serviceModelBeanList.addAll(mBeans);
        } else {
            //没有读到本地配置
            MyServiceModel.MyServiceModelBean feedBack = new MyServiceModel.MyServiceModelBean("feedBack", "意见反馈", "优质意见有奖励", "url", "xxx", "xxx",
                    "http://static.example/asd/1592962136329ic_mine_yjfk@3x(副本).png",
                    "http://static.example/asd/1592962272682ic_mine_yjfk_night@3x(副本).png");
            MyServiceModel.MyServiceModelBean helpCenter = new MyServiceModel.MyServiceModelBean("helpCenter", "帮助中心", "软件使用常见问题", "url", "xxx", "xxx",
                    "http://static.example/asd/1592962328626ic_mine_bzzx@3x.png",
                    "http://static.example/asd/1592962412559ic_mine_bzzx_night@3x.png");
            MyServiceModel.MyServiceModelBean onConsult = new MyServiceModel.MyServiceModelBean("onConsult", "在线咨询", "交易时间客服在线解答", "url", "xxx", "xxx",
                    "http://static.example/asd/1592962428515ic_mine_lxkf@3x.png",
                    "http://static.example/asd/1592962446753ic_mine_lxkf_night@3x.png");
            MyServiceModel.MyServiceModelBean contactPhone = new MyServiceModel.MyServiceModelBean("contactPhone", "联系电话", "交易日9点--次日2点", "view", "4001234567", "4001234567",
                    "http://static.example/asd/1592962456540ic_mine_yjfk@3x.png",
                    "http://static.example/asd/1592962469418ic_mine_yjfk_night@3x.png");
            serviceModel.serviceModelBeanList.add(feedBack);
            serviceModel.serviceModelBeanList.add(helpCenter);
            serviceModel.serviceModelBeanList.add(onConsult);
            serviceModel.serviceModelBeanList.add(contactPhone);
        }
        // Two columns, so the four default entries form a 2 x 2 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        serviceAdapter = createServiceAdapter(serviceModel.serviceModelBeanList);
        recyclerView.setAdapter(serviceAdapter);
    }

    /**
     * Embeds the property card as a child fragment. commitAllowingStateLoss lets the commit go
     * through even after the host's state has been saved, at the cost of losing it on restore.
     */
    private void initPropertyCard() {
        Logger.logVerbose("TestCardFragment", "==initPropertyCard==");
        propertyCardFragment = new MinePropertyCardFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_property_card, propertyCardFragment);
        transaction.commitAllowingStateLoss();
    }

    //初始化服务列表
    private HeaderFooterAdapter<MyServiceModel> createServiceAdapter(ArrayList list) {
        // Each item gets a fresh MyServiceAdapter renderer, whatever the item's model.
        return new HeaderFooterAdapter<MyServiceModel>(list) {
            @Override
            public ItemRenderer getRenderer(Object modele) {
                return new MyServiceAdapter(getContext());
            }
        };
    }

    private void initMineViews() {
        // Pads the scroll content so it starts below the transparent title bar and status bar and
        // ends above the bottom tabs. It then builds the header pieces in an order in which each
        // step finds what it needs already created.
        int statuHeight = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            statuHeight = mainActivity.getStatusBarHeight(getActivity().getApplicationContext());
        }
        // Example: at a density of 3 with a 72 px status bar, the top padding is 132 + 72 = 204 px
        // and the bottom padding 150 px. Below KitKat the status-bar part is 0.
        int top = AppUtils.dpToPx(getActivity().getApplicationContext(), 44f) + statuHeight;
        int bottom = AppUtils.dpToPx(getActivity().getApplicationContext(), 50f);
        View mineScrollView = gScrollView;
        mineScrollView.setPadding(0, top, 0, bottom);
        //主题
        updateThemeText();

        // The orders adapter has to exist before anything calls showSubscribeOrders, which uses it
        // without a null check.
        initSubscribeList();

        refreshLoginState();

        initPropertyCard();
        registerRedPointObserver();
        // Looked up last, so the talent callbacks need initMineViews to have finished before they
        // can run.
        talentHeadLayout = rootView.findViewById(R.id.head_view);
    }

    private void initSubscribeList() {
        // The item type is taken from each order's type field. Type 0, used by the placeholder
        // that showSubscribeOrders inserts, gets the empty layout; every other type gets the
        // subscription item layout.
        ordersAdapter = new OrdersAdapter(context, new ItemTypeSupport<Orders>() {
            @Override
            public int getItemViewType(int i, Orders orders) {
                return orders.type;
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == 0) {
                    return R.layout.adapter_item_mine_empty;
                }
                return R.layout.adapter_item_mine_subscription;
            }
        });
        // Horizontal and not reversed, so the placeholder at index 0 sits at the left edge.
        mRvMySubscription.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRvMySubscription.setAdapter(ordersAdapter);
    }

    private void refreshLoginState() {
        // Switches the header between its logged-out and logged-in forms, based only on whether
        // AccountManager has an access token. The logged-out form resets counts to "--" and shows
        // the login/register row. The logged-in form fills the balance, counts, nick, VIP badge
        // and avatars from the stored account and UserBean.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            llNickLayout.setVisibility(View.GONE);
            ivMineVip.setVisibility(View.GONE);
            ivMineErweima.setVisibility(View.GONE);
            llYuanbao.setVisibility(View.GONE);
            groupLoginRegister.setVisibility(View.VISIBLE);
            ivMineAvatar.setImageResource(R.drawable.public_deal_img_default_avatar);
            mainActivity.leftTitleMineAvatarIv.setImageResource(R.drawable.public_deal_img_default_avatar);
            tvMineFocus.setText("--");
            tvMineFans.setText("--");
            tvMineFabu.setText("--");
            redPointFans.setVisibility(View.GONE);
            registerLoginLayout.setVisibility(View.VISIBLE);

            // Views may not be laid out yet, so this can be 0. refreshTitleBar measures the
            // threshold again after layout.
            scrollThreshold = registerLoginLayout.getBottom();

            mTvSubscription.setEndSubText("尚未订阅");
            mRvMySubscription.setVisibility(View.GONE);
        } else {
            registerLoginLayout.setVisibility(View.GONE);
            llNickLayout.setVisibility(View.VISIBLE);
            ivMineVip.setVisibility(View.VISIBLE);
            ivMineErweima.setVisibility(View.VISIBLE);
            llYuanbao.setVisibility(View.VISIBLE);
            groupLoginRegister.setVisibility(View.GONE);
            // A freeze status of 1 tints the balance and arrow in the frozen colour and shows the
            // frozen label; any other value uses the normal orange.
            if (AccountManager.getInstance().getFreezeStatus() == 1) {
                tvYuanbaoNum.setTextColor(getResources().getColor(R.color.tr_yuanbao_dj));
                tvAlreadyFreeze.setVisibility(View.VISIBLE);
                ivMineYbArrow.setTextColor(getResources().getColor(R.color.tr_yuanbao_dj));
            } else {
                tvAlreadyFreeze.setVisibility(View.GONE);
                tvYuanbaoNum.setTextColor(getResources().getColor(R.color.public_orange_color));
                ivMineYbArrow.setTextColor(getResources().getColor(R.color.public_orange_color));
            }
            double yuanBaoBlance = NumberUtils.toDouble(AccountManager.getInstance().getYuanbaoBalance());
            String yuanBaoStr;
            // The "#" pattern drops the fraction and rounds half-even, so 1234.5 becomes "1234"
            // and 1235.5 becomes "1236", before formatAmount rewrites the string.
            DecimalFormat df = new DecimalFormat("#");
            yuanBaoStr = df.format(yuanBaoBlance);
            yuanBaoStr = RequestSigner.formatAmount(yuanBaoStr);
            tvYuanbaoNum.setText(yuanBaoStr);

            int llNickLayoutWidth = llNickLayout.getWidth();
            int avatarNextIconWidth = ivMineNickNext.getWidth();
            // Widths are 0 before the first layout pass. In that case the width update is posted
            // to run after layout instead of capping the nick at a meaningless width.
            if (llNickLayoutWidth > 0 && avatarNextIconWidth > 0) {
                updateNickWidth(llNickLayoutWidth, avatarNextIconWidth);
            } else {
                llNickLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (llNickLayout == null) {
                            return;
                        }
                        int llNickLayoutWidth = llNickLayout.getWidth();
                        int avatarNextIconWidth = ivMineNickNext.getWidth();
                        updateNickWidth(llNickLayout.getWidth(), ivMineNickNext.getWidth());
                    }
                });
            }

            // Reads the stored UserBean directly, so a token without a stored bean would fail
            // here.
            tvMineFocus.setText(String.valueOf(userData.getUserBean().focusNum));
            tvMineFans.setText(String.valueOf(userData.getUserBean().fansNum));
            tvMineFabu.setText(String.valueOf(userData.getUserBean().messageNum));

            // Uses the nick row's bottom as the fade threshold while logged in; this can be 0
            // before layout, as in the logged-out branch.
            scrollThreshold = llNickLayout.getBottom();

            updateVipIcon();
            // The same avatar URL goes to both the page avatar and the title-bar avatar, with the
            // same crop.
            ImageLoader.display(context, userData.getUserBean().avatar, ivMineAvatar,
                    ImageLoader.options().transform(avatarTransition)
                            .placeholder(R.drawable.public_deal_img_default_avatar));
            ImageLoader.display(context, userData.getUserBean().avatar, mainActivity.leftTitleMineAvatarIv,
                    ImageLoader.options().transform(avatarTransition)
                            .placeholder(R.drawable.public_deal_img_default_avatar));
        }

    }

    private void updateNickWidth(int llNickLayoutWidth, int avatarNextIconWidth) {
        // Caps the nick text at the row width minus the trailing arrow's width, at a text size of
        // 16 dp. Example: a 600 px row with a 48 px arrow allows 552 px.
        String nick = AccountManager.getInstance().getNick();
        tvMineNick.getPaint().setTextSize(AppUtils.dpToPx(context, 16));
        tvMineNick.setMax(llNickLayoutWidth - avatarNextIconWidth);
        tvMineNick.setText(nick);
    }

    /**
     * Runs on each skin change. Redraws the service grid, recomputes the gradient colours,
     * recolours the title message text, updates the theme label and refreshes the property card
     * only while it is attached.
     */
    public void onEvent(SkinChangeEvent event) {
        serviceAdapter.notifyDataSetChanged();
        skinGradient = new IntPair(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_mine_start_bg),
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_mine_end_bg));
        mainActivity.tvMsg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));

        updateThemeText();
        if (propertyCardFragment != null) {
            if (propertyCardFragment.isAdded()) {
                propertyCardFragment.refreshAdapter();
            }
        }
    }

    private void updateThemeText() {
        // Any external skin counts as the night theme; the built-in one is day.
        isDayTheme = !cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        SettingData settingData = SettingData.getInstance(getActivity().getApplicationContext());
        // "Follow system" takes precedence over the day/night label, so the label shows system
        // even while a night skin is active.
        if (settingData.isSkinFlowSystem()) {
            mainActivity.themeTv.setText(getString(R.string.ic_title_system));
        } else if (isDayTheme) {
            mainActivity.themeTv.setText(getString(R.string.ic_tittle_day));
        } else {
            mainActivity.themeTv.setText(getString(R.string.ic_title_night));
        }
    }

    private void switchTheme() {
        // Both messages go to the main-thread handler with no delay. They run after this click
        // handler returns and in send order, so the dialog appears and then closes. Posting
        // SkinChangeEvent(false) lets every subscriber repaint with the default skin.
        mineHandler.sendEmptyMessageDelayed(2, 0);
        cn.feng.skin.manager.loader.SkinManager.getInstance().restoreDefaultTheme();
        mineHandler.sendEmptyMessageDelayed(3, 0);
        EventBus.getDefault().post(new SkinChangeEvent(false));
        MobclickAgent.onEvent(context, "setting_ztqh_rjzt");
    }

    private void updateVipIcon() {
        // Picks the badge from vip_level. Level 0 shows v2 for verified accounts and v1 otherwise,
        // and levels 1 to 5 map to v3 to v7. Any other level leaves the previous drawable in
        // place.
        if (userData.getUserBean() == null)
            return;
        ivMineVip.setVisibility(View.VISIBLE);
        Context appContext = getActivity().getApplicationContext();
        UserBean bean = UserData.getInstance(appContext).getUserBean();
        switch (bean.vip_level) {
            case 0:
                if (AccountManager.getInstance().isVerified()) {
                    ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v2));
                } else {
                    ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v1));
                }
                break;
            case 1:
                ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v3));
                break;
            case 2:
                ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v4));
                break;
            case 3:
                ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v5));
                break;
            case 4:
                ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v6));
                break;
            case 5:
                ivMineVip.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v7));
                break;
        }
    }

    /**
     * Single click dispatcher bound by ButterKnife, and also reached from the title-bar theme view
     * through onCreate. Most entries that need an account send logged-out users to login rather
     * than opening the target page.
     */
    @OnClick({R.id.ll_yuanbao, R.id.iv_mine_avatar, R.id.ll_nick_layout, R.id.iv_mine_erweima,
            R.id.tv_mine_register, R.id.tv_mine_login, R.id.rl2, R.id.rl_my_subscription, R.id.rl_open_account,
            R.id.rl_item_fabu, R.id.rl_item_fans, R.id.rl_item_focus, R.id.rl_item_collect,
            R.id.cl_shipan_account, R.id.cl_jiaoyibao, R.id.cl_yuanbao, R.id.cl_mine_speedy_remind,
            R.id.cl_mine_speedy_jizhang, R.id.cl_mine_speedy_etf, R.id.cl_mine_speedy_huansuan,
            R.id.cl_mine_speedy_jinjia, R.id.cl_mine_speedy_diyan, R.id.cl_mine_speedy_jisuanqi,
            R.id.cl_bank})
    public void onClickCallable(View view) {

        switch (view.getId()) {
            case R.id.ll_yuanbao:
                openYuanbaoPage();
                break;
            case R.id.tv_theme:
                // The service grid is rebuilt before the night-skin file check, so this happens
                // even when no theme switch follows.
                loadServiceItems();
                boolean hasNightSkinFile = NightSkinHelper.hasNightSkinFile(getActivity()
                        .getApplicationContext());
                // Without a downloaded night skin file, the theme tap changes nothing.
                if (!hasNightSkinFile) {
                    return;
                }
                SettingData settingData = SettingData.getInstance(context);
                boolean skinFlowSys = settingData.isSkinFlowSystem();
                // Theme cycle: follow-system goes to the default day skin with follow-system off,
                // day loads the night skin, and night either switches to follow-system (Android Q
                // and later) or returns to day.
                if (skinFlowSys) {
                    settingData.setSkinFlowSystem(false);
                    switchTheme();
                } else if (isDayTheme) {
                    MobclickAgent.onEvent(context, "setting_ztqh_yjzt");
                    // Loading the night skin is asynchronous. onStart() shows the dialog when
                    // loading starts, onSuccess() broadcasts the change and hides the dialog, and
                    // onFailed() reports failure and hides the dialog.
                    NightSkinHelper.loadNightSkin(getActivity().getApplicationContext(),
                            new cn.feng.skin.manager.listener.ILoaderListener() {
                                @Override
                                public void onStart() {
                                    mineHandler.sendEmptyMessageDelayed(2, 0);
                                }

                                @Override
                                public void onSuccess() {

                                    EventBus.getDefault().post(new SkinChangeEvent(true));
                                    mineHandler.sendEmptyMessageDelayed(3, 0);
                                }

                                @Override
                                public void onFailed() {
                                    AppUtils.showShortToast(context, "换肤失败");
                                    mineHandler.sendEmptyMessageDelayed(3, 0);
                                }
                            });
                } else {
                    // From night on Q and later, the mode becomes follow-system. The default skin
                    // is restored only when the UI mode type equals 16; otherwise only the label
                    // changes and the night skin stays loaded.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        settingData.setSkinFlowSystem(true);
                        AppUtils.showShortToast(context, "主题已为您切换至“跟随系统”，当手机系统变为浅色/深色时，APP会对应切换至日间/夜间模式");
                        if (NightSkinHelper.getUiModeType(context) == 16) {
                            switchTheme();
                        } else {
                            mainActivity.themeTv.setText(getString(R.string.ic_title_system));
                        }
                    } else {
                        switchTheme();
                    }
                }

                break;
            case R.id.ll_nick_layout:
            case R.id.iv_mine_avatar:
                // The avatar and the nick row share this case: logged-out users go to login and
                // others go to the profile editor.
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_zhxx");
                    startActivity(new Intent(getActivity(), ModifyInfoActivity.class));
                }
                break;
            case R.id.iv_mine_erweima:
                new QrCodeDialog(getActivity()).show();
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_qrcode");
                break;
            case R.id.tv_mine_register:
                LoginNavigator.startRegister(getActivity(), -1);
                break;
            case R.id.tv_mine_login:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                }
                break;
            case R.id.rl_my_subscription:
                openSubscriptionRoom();
                break;
            case R.id.rl_open_account:
                // A missing action or detail in the open-account config makes the tap do nothing,
                // even for logged-out users. The login check comes only after that.
                if (openAccountJumpBean == null || TextUtils.isEmpty(openAccountJumpBean.action) || TextUtils.isEmpty(openAccountJumpBean.detail))
                    return;
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                    return;
                } else {
                    org.veltarel.finance.util.AppUtils.openLink(getActivity(), openAccountJumpBean.action, openAccountJumpBean.detail, null);
                }
                break;
            case R.id.rl_item_fabu:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                    return;
                }
                // Opens the personal centre for the current uid; analytics is logged only after
                // the login check passes.
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                intent.putExtra("userId", AccountManager.getInstance().getUid());
                startActivity(intent);
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyq");
                break;
            case R.id.rl_item_fans:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    // Passes the uid, the value 2 and whether the fans badge is showing. The badge
                    // node is cleared only after routing, so the flag reflects the state before
                    // the tap.
                    Router.getInstance().route(620756993,
                            getContext(), AccountManager.getInstance().getUid(), Integer.valueOf(2), redPointFans.isShown());

                    if (redPointFans.isShown()) {
                        RedPointCenter.getInstance().clearNode("newFans");
                    }
                }
                break;
            case R.id.rl_item_focus:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    Router.getInstance().route(620756993,
                            getContext(), AccountManager.getInstance().getUid(), Integer.valueOf(1), false);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_qy");
                }
                break;
            case R.id.rl_item_collect:
                // 带服务器的收藏
                if (hasAccessToken()) {
                    CollectionListActivity.jump(getActivity());
                } else {
                    //没有带账号的收藏
                    if (hasLocalCollect()) {
                        CollectionListActivity.jump(getActivity());
                    } else {
                        //用户未登录且本地收藏也为空
                        LoginNavigator.startLogin(getActivity(), "", -1);
                    }
                }
                break;
            case R.id.cl_shipan_account:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_spzh");
                    startActivity(new Intent(getActivity(), MyTradeMessageActivity.class));
                }
                break;
            case R.id.cl_jiaoyibao:
                //交易宝
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    // joinBao picks the destination. For users who have joined, the badge is
                    // hidden at once, and the server is asked to clear its message type before the
                    // page opens.
                    if (userData.getUserBean().joinBao) {
                        //可查看已经加入玖财宝,清除交易宝小红点
                        ivJiaoyibaoNewPoint.setVisibility(View.GONE);
                        RequestParams builder = new RequestParams("clearmsg");
                        builder.put("clearMessageType", "gain_bao");
                        AppTipsClient.dispatch(getActivity(), builder);
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyb");
                        Intent intentBao = new Intent(getActivity(), JiaoyibaoActivity.class);
                        startActivity(intentBao);
                    } else {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyb");
                        Intent intentBao = new Intent(getActivity(), OpenJiaoyibaoActivity.class);
                        startActivity(intentBao);
                    }
                }
                break;
            case R.id.cl_bank:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    Intent intentOpenAccount = new Intent(getContext(), WebViewActivity.class);
                    intentOpenAccount.putExtra("url", "https://portal.example/apply/");
                    intentOpenAccount.putExtra("title", "交易达人");
                    getContext().startActivity(intentOpenAccount);
                }
                break;
            case R.id.cl_yuanbao:
                //元宝
                if (ivYuanbaoNewPoint.isShown()) {
                    RedPointCenter.getInstance().clearNode("gold_point");
                }
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jb");
                openYuanbaoPage();
                break;
            case R.id.cl_mine_speedy_remind:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    startActivity(new Intent(getActivity(), RemindActivity.class));
                }
                // Analytics is logged on every tap, including taps that only send the user to
                // login.
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_alert");
                break;
            case R.id.cl_mine_speedy_jizhang:
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                    LoginNavigator.startLogin(getActivity(), "", -1);
                } else {
                    // Routes by a numeric target id with the activity as the only argument.
                    Router.getInstance().route(536870913, getActivity());
                }
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jizhang");
                break;
            case R.id.cl_mine_speedy_etf:
                startActivity(new Intent(getActivity(), ETFActivity.class));
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_etf");
                break;
            case R.id.cl_mine_speedy_diyan:
                startActivity(new Intent(getActivity(), DeferActivity.class));
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_diyan");
                break;
            case R.id.cl_mine_speedy_jinjia:
                startActivity(new Intent(getActivity(), EntityActivity.class));
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_shiwu");
                break;
            case R.id.cl_mine_speedy_huansuan:
                startActivity(new Intent(getActivity(), ConversionActivity.class));
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_danwei");
                break;
            case R.id.cl_mine_speedy_jisuanqi:
                startActivity(new Intent(getActivity(), TDActivity.class));
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_td");
                break;
            case R.id.rl2:
                openMySubscribe();
                break;
        }
    }

    /**
     * True when NewsDataManager holds at least one local collect.
     */
    private boolean hasLocalCollect() {
        return NewsDataManager.getInstance().getCollects().size() > 0;
    }

    /**
     * Checks the token stored in UserData, unlike most click cases, which check AccountManager. A
     * null bean, a null token or an empty token all count as logged out.
     */
    protected boolean hasAccessToken() {
        Context appContext = getActivity().getApplicationContext();
        UserBean bean = UserData.getInstance(appContext).getUserBean();
        return bean != null && bean.accessToken != null && !bean.accessToken.equals("");
    }

    /**
     * The target activity class comes from the router. The page URL is the signed gold URL stored
     * in preferences.
     */
    public void openYuanbaoPage() {
        Intent intent = new Intent(getActivity(),
                (Class<?>) Router.getInstance().resolve(100663297));
        intent.putExtra("url", preferences.getGoldSignedUrl());
        startActivity(intent);
    }

    private void openSubscriptionRoom() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            LoginNavigator.startLogin(getActivity(), "", -1);
        } else {
            Intent intent = new Intent(context, LivingMySubscritionRoomActivity.class);
            intent.putExtra("title", "我的订阅");
            // The intent is started from the application context, so Android requires
            // FLAG_ACTIVITY_NEW_TASK for the launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openMySubscribe() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            LoginNavigator.startLogin(getActivity(), "", -1);
        } else {
            // Shows the subscription list fragment inside a generic host activity, identified by
            // its class name.
            EmptyActivityLauncher.startEmptyActivity(getActivity(), MySusbcribeFragment.class.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentPage()) {
            refreshData();
        }
    }

    /**
     * Full reload, run on resume and whenever the tab is shown. It resets the title bar and
     * service grid, re-reads the open-account config and refreshes the login state. It then
     * updates the open-account row, the collect count and the badges, and asks the presenter for
     * the collect count and, when logged in, the talent subscriptions.
     */
    private void refreshData() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        refreshTitleBar();
        loadServiceItems();

        String openAccountJson = preferences.getOpenJumpParams();
        openAccountJumpBean = GsonHolder.getGson().fromJson(openAccountJson, OpenAccountJumpBean.class);

        // When logged in, the login state is refreshed later, when the user-info reply arrives as
        // message 3212; an immediate refresh happens only when logged out.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            requestUserInfo();
        } else {
            refreshLoginState();
        }

        if (openAccountJumpBean != null) {
            mTvOpenDesc.setText(TextUtils.isEmpty(openAccountJumpBean.desc) ? "" : openAccountJumpBean.desc);
        }
        // Visibility only flips: a visible row is hidden once the preference turns it off, and a
        // hidden row is shown, with its name, once the preference is on and the config has a name.
        // A row that stays visible keeps its old name text.
        if (mRlOpenAccount.getVisibility() == View.VISIBLE) {
            if (!preferences.isOpenVisibility()) {
                mRlOpenAccount.setVisibility(View.GONE);
            }
        } else {
            if (preferences.isOpenVisibility() && openAccountJumpBean != null && !TextUtils.isEmpty(openAccountJumpBean.name)) {
                mRlOpenAccount.setVisibility(View.VISIBLE);
                tvOpenAccount.setText(openAccountJumpBean.name);
            }
        }
        //显示本地收藏数量
        if (!hasAccessToken()) {
            // The router returns the local collect count as an Integer. Zero or less still shows
            // the label, with "0".
            int localCount = (Integer) Router.getInstance().resolve(318767109);
            if (localCount > 0) {
                tv_collectNum.setVisibility(View.VISIBLE);
                tv_collectNum.setText(String.valueOf(localCount));
            } else {
                tv_collectNum.setVisibility(View.VISIBLE);
                tv_collectNum.setText("0");
            }
        }

        // Triggers the unActivate node so its listener re-evaluates the trading-account badge.
        RedPointCenter.getInstance().notifyNode("unActivate");
        try {
            //获取未读消息的数量
            FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                @Override
                public void onSuccess(final int i) {
                    Logger.logWarning("getFeedbackUnreadCount onSuccess", i);
                    // The feedback callback is not assumed to run on the main thread, so the badge
                    // update is posted to mineHandler.
                    mineHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            RedPointCenter.getInstance().updateNode("feed_back_point", String.valueOf(i));
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    Logger.logWarning("getFeedbackUnreadCount onError", i, s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both requests use the uid and token from UserData. The subscription list is requested
        // only with a stored token; its results come back through onSubscribeLoaded,
        // onSubscribeFailed and onSubscribeStatus.
        if (presenter != null) {
            UserData user = UserData.getInstance(getActivity().getApplicationContext());
            ((MineTalentPresenter) presenter).fetchCollectedCount(user.getUid(), user.getAccessToken());
            if (hasAccessToken()) {
                ((MineTalentPresenter) presenter).loadSubscribeList();
            }
        }
    }

    //获取最新的用户订阅信息
    private void requestUserInfo() {
        // Fetches the current user, including live-room state, through a signed encrypted POST. It
        // does nothing while logged out, and its outcome reaches the UI only as message 3212 or
        // 3213 on mineHandler.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            return;
        }
        String URL = ServerUrls.userWebUrl;
        String apiName = "user/GetUserInfo";
        RequestParams requestParams = new RequestParams(apiName);
        requestParams.put("accessToken", AccountManager.getInstance().getAccessToken());
        requestParams.put("uuid", OaidProvider.getInstance().getOaid());
        requestParams.put("liveRoomState", "1");
        // The signed map and the raw parameters are both handed to the request manager.
        Map<String, String> signedParams = RequestSigner.sign(context, requestParams);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, URL,
                signedParams, requestParams, UserModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncInfo((UserModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleInfo((UserModelInfo) response);
                    }

                    public void handleAsyncInfo(UserModelInfo info) {
                    }

                    // Drops the reply if the fragment has lost its activity or the user logged out
                    // while the request was in flight. Otherwise status 1000 with data stores the
                    // account and posts 3212, and anything else posts 3213.
                    public void handleInfo(UserModelInfo info) {
                        if (getActivity() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                            return;
                        }
                        if (info != null) {
                            // initUserData runs before the message is posted, so the account is
                            // already stored when MineHandler saves the bean.
                            if (info.status == 1000 && info.data != null) {
                                org.veltarel.finance.util.AppUtils.initUserData(info, context);
                                mineHandler.obtainMessage(3212, info.data).sendToTarget();
                            } else {
                                mineHandler.obtainMessage(3213, info.desc).sendToTarget();
                            }
                        } else {
                            mineHandler.obtainMessage(3213, RequestSigner
                                    .getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mineHandler.obtainMessage(3213, RequestSigner
                                .getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginStateReceiver != null)
            context.unregisterReceiver(loginStateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterRedPoints();
    }

    /**
     * EventBus entry that re-arms the one-time profile-completion prompt.
     */
    public void onEvent(EmptyModelAc emptyModelAc) {
        needProfileCheck = true;
    }

    /**
     * Binds badge listeners by node name in RedPointCenter. unregisterRedPoints unbinds them by
     * the same names, so a renamed node must change in both places.
     */
    private void registerRedPointObserver() {
        Logger.logWarning("GKDRedPointCenter : mine : registerRedPointObserver");
        RedPointCenter.getInstance().bindNode("gold_point", new RedPointListener() {
            @Override
            public void onCountChanged(int newCount) {
                // The badge view may be gone, or its activity finishing, when the count changes,
                // so both cases are ignored.
                if (ivYuanbaoNewPoint == null)
                    return;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                ivYuanbaoNewPoint.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // A change in the new-fans count also reloads the user info, so the fan total refreshes
        // with the badge.
        RedPointCenter.getInstance().bindNode("newFans", new RedPointListener() {
            @Override
            public void onCountChanged(int newCount) {
                //重新请求
                requestUserInfo();
                redPointFans.setNum(newCount);
            }
        });

        RedPointCenter.getInstance().bindNode("unActivate", new RedPointListener() {
            @Override
            public void onCountChanged(int newCount) {
                ivShipanNewPoint.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
            }
        });

        RedPointCenter.getInstance().bindNode("gain_bao", new RedPointListener() {
            @Override
            public void onCountChanged(int newCount) {
                ivJiaoyibaoNewPoint.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Unbinds every node name bound here, along with a few others.
     */
    private void unregisterRedPoints() {
        RedPointCenter.getInstance().unbindNode("gold_point");
        RedPointCenter.getInstance().unbindNode("newFans");
        RedPointCenter.getInstance().unbindNode("mine_setting_red_point");
        RedPointCenter.getInstance().unbindNode("feed_back_point");
        RedPointCenter.getInstance().unbindNode("online_consult");
        RedPointCenter.getInstance().unbindNode("unActivate");
        RedPointCenter.getInstance().unbindNode("gain_bao");
    }

    /**
     * Horizontal adapter for live subscriptions whose first item is always the empty placeholder
     * inserted by showSubscribeOrders.
     */
    class OrdersAdapter extends BaseRecyclerAdapter<Orders> {

        public OrdersAdapter(Context context, ItemTypeSupport<Orders> typeMapper) {
            // Starts with no data; items arrive only through setOrders.
            super(context, null, typeMapper);
        }

        /**
         * A null list leaves the current items untouched; otherwise the items are replaced in
         * order.
         */
        public void setOrders(List<Orders> orders) {
            if (orders != null) {
                mDatas.clear();
                mDatas.addAll(orders);
            }
        }

        @Override
        public void convert(final int position, RecyclerViewHolder holder, final Orders order) {
            // Position 0 is the placeholder item with the empty layout, so it gets no photo and no
            // click.
            if (position == 0) {
                return;
            }
            ImageLoader.display(NewMineFragment.this.context,
                    mDatas.get(position).photo,
                    (ImageView) holder.findViewById(R.id.iv_item_living_photo),
                    ImageLoader.options().circleCrop().placeholder(R.drawable.living_default_image));
            // Only the photo is clickable. It opens the live player for the order's id with
            // category 1.
            holder.setOnClickListener(R.id.iv_item_living_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebug("dev--->" + order.id);
                    Intent intent = new Intent();
                    intent.setClass(NewMineFragment.this.context, LivePlayerActivity.class);
                    intent.putExtra("roomId", order.id);
                    intent.putExtra("category", 1);
                    NewMineFragment.this.startActivity(intent);
                }
            });
        }
    }


    // 登录/退出登录广播
    private class LoginStateReceiver extends BroadcastReceiver {
        /**
         * Refreshes the header on login or logout and cancels the property card's pending request.
         * It ignores intents arriving when the fragment has no live activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (getActivity() == null || getActivity().isFinishing())
                return;
            String action = intent.getAction();
            if (action == null || getActivity() == null) {
                return;
            }
            if (action.equals("org.veltarel.finance.loginlogout")) {
                refreshLoginState();
                // The card may not exist yet if a broadcast arrives early, hence the null check.
                if (propertyCardFragment != null) {
                    propertyCardFragment.cancelRequest();
                }
            }
        }
    }
}
