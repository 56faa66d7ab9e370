/*
 * Shows the trading account's summary header and its position list, and lets each position row
 * open one inline panel: stop-profit/stop-loss rules, reverse opening, or closing. Account data
 * arrives through the TradeLimitView callbacks that PFTradeRiskRulePresenter invokes. Live quotes
 * come from the parent PFTradeFragment's callback and go through FragmentHandler, so updateQuotes
 * recomputes floating profit on the main thread. The open panel's views are copied into fragment
 * and adapter fields so that quote ticks, step buttons and submit buttons act on that row.
 * setTradeFragment must be called before the fragment becomes visible, because
 * registerTradeCallback and showMineInfo dereference the parent.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.activities.PfTransferActivity;
import org.veltarel.finance.spdb.callback.TradeLimitView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.CheckChangedEvent;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.event.EnableEvent;
import org.veltarel.finance.spdb.event.RiskConfirmEvent;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModule;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeLimitSettingModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.presenter.PFTradeRiskRulePresenter;
import org.veltarel.finance.spdb.widget.PFTradeMineLayout;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.MarqueeTextView;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 功能说明: 我的-持仓列表
 */
public class PFTradeHomeMineFragment extends BaseFragment
        implements View.OnLayoutChangeListener, TradeLimitView {

    /**
     * Pull-to-refresh list holding the account header (added in initHeaderView) and one row per
     * position. Pulling it posts MSG_REFRESH_POSITION with a progress flag of true.
     */
    @BindView(R.id.lv_mine)
    PullToRefreshListView listView;

    /**
     * Container behind the header; updateAccountInfo repaints it with the skin's card color each
     * time account data is shown.
     */
    @BindView(R.id.fl_back)
    FrameLayout fl_back;

    // 风险提醒栏目
    @BindView(R.id.ll_mine_risk_reminder)
    LinearLayout mLlRiskReminder;
    /**
     * Tapping this bar hides the reminder and stores the setting as off, so later
     * refreshRiskReminder calls keep it hidden.
     */
    @BindView(R.id.rl_mine_risk_reminder)
    RelativeLayout mRlRiskReminder;
    /**
     * Started in refreshRiskReminder when the reminder is on, and stopped in stopMarquee when the
     * fragment stops being visible.
     */
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;

    /**
     * 止盈/止损范围
     */
    private TextView gainTextView, lossTextView;
    /**
     * 反手价格
     */
    private TextView buyPriceTextView;
    /**
     * 平仓价格输入框
     */
    private EditText sellPriceEdit;
    /**
     * Last input field the user touched, set in bindFocusListener; MSG_FOCUS_EDIT, sent 500 ms
     * after the touch, clears and requests its focus again through focusEditText.
     */
    private EditText focusedEditText;
    // 点击编辑位置
    private int selectedPosition;
    /**
     * 可用手数
     */
    private TextView availableAmountText;
    /**
     * 浮动止盈止损勾选框
     */
    private CheckBox limitCheckBox;
    /**
     * 当前操作类型 0 止盈止损 1 反手开仓 2 平仓
     */
    private int operationMode;
    /**
     * 屏幕高度
     */
    private int screenHeight = 0;
    /**
     * 布局变化的长度
     */
    private int layoutChangeThreshold = 0;
    /**
     * 键盘弹出或列表滚到底部
     */
    private boolean listAtBottom;
    private boolean pendingRefresh;
    /**
     * 是否私密
     */
    private boolean privateMode;
    /**
     * 涨的颜色
     */
    private int upColor;
    /**
     * 跌的颜色
     */
    private int downColor;
    /**
     * true 用户可见
     * false 用户不可见
     */
    private boolean userVisible;
    /**
     * 是否有持仓
     */
    private boolean hasPositions;
    /**
     * 是否有账户信息
     */
    private boolean hasAccountInfo;
    /**
     * 滚动
     */
    private boolean scrolling;
    /**
     * 编辑
     */
    private boolean editing;
    /**
     * True from a step button's long click until ACTION_UP, ACTION_CANCEL or the button being
     * disabled; the MSG_LONG_PRESS loop keeps repeating only while it is set, and the touch-scroll
     * listener does not collapse the panel while it is set.
     */
    private boolean longPressing;
    /**
     * 上次键盘弹出时间
     */
    private long lastLayoutChangeTime;

    /**
     * Carries one QuotesBean in obj; the handler passes it to updateQuotes. It is posted both by
     * the parent's quote callback and by showQuotesWithFlag.
     */
    static final int MSG_UPDATE_QUOTES = 0;
    /**
     * The list in obj is not read; the handler re-queries every qid in qidList instead.
     */
    static final int MSG_SUBSCRIBE_QUOTES = 1;
    /**
     * Self-repeating every 50 ms while longPressing is true; each run applies one add or subtract
     * step to the field chosen by the long-pressed button.
     */
    static final int MSG_LONG_PRESS = 2;
    /**
     * Runs focusEditText for the field recorded in focusedEditText.
     */
    static final int MSG_FOCUS_EDIT = 3;
    /**
     * obj must be a Boolean; it becomes the showProgress argument of loadData, and the handler
     * unboxes it without a null check.
     */
    static final int MSG_REFRESH_POSITION = 4;
    /**
     * Makes the handler call showHomeEmpty, which replaces the list with the single no-position
     * row.
     */
    static final int MSG_CLEAR_POSITIONS = 5;

    /**
     * Recreated on every initViews call, before the visibility check, so handler exists even when
     * the rest of setup is skipped. A message already queued on an earlier instance is still
     * delivered by that instance, which resolves the same fragment through its weak reference.
     */
    private FragmentHandler handler;
    // 委托确认弹框
    private PaySuccessDialog tradeDialog;
    // 登录后需要重新点击的view
    private View pendingClickView;
    // 从转账返回后刷新
    public boolean refreshAfterTransfer;
    // 返回后清空持仓
    public boolean pendingReload;
    /**
     * 适配器
     */
    PositionAdapter positionAdapter;
    /**
     * Set through setTradeFragment; registerTradeCallback and showMineInfo use it without a null
     * check, so it must be set before the fragment becomes visible or receives data.
     */
    protected PFTradeFragment parentTradeFragment;
    // Dialog
    protected AlertDialog loadingDialog;
    /**
     * Last model passed to showMineInfo, including the placeholder models built by showHomeEmpty
     * and showHomeError.
     */
    PFTradeHomeMineModuleInfo moduleInfo;
    /**
     * 风险等级
     */
    private int riskLevel;
    /**
     * 列表头
     */
    private View headerTabView;
    /**
     * 持仓收益
     */
    private TextView incomeTextView;
    /**
     * 可用保证金
     */
    private TextView enableBailTextView;
    /**
     * 占用保证金
     */
    private TextView usedBailTextView;
    /**
     * 资产净值
     */
    private TextView assetNetTextView;
    /**
     * 私密眼睛图标
     */
    private ImageView privateEyeImage;
    /**
     * 私密的textview
     */
    private TextView privateTextView;
    /**
     * 风险率
     */
    private TextView riskRateTextView;
    /**
     * 风险提示
     */
    private TextView riskTipsTextView;
    /**
     * 操作面板
     */
    private PFTradeMineLayout operationLayout;
    /**
     * 止盈止损/平仓/反手箭头
     */
    private View limitArrowView, operationArrowView, reverseArrowView;
    /**
     * 强制刷新标记
     */
    public boolean forceRefresh = true;
    /**
     * 行情对应的索引列表
     */
    HashMap<String, String> qidIndexMap = new HashMap<>();
    /**
     * 所有的qid
     */
    ArrayList<String> qidList = new ArrayList<>();

    /**
     * 创建presenter
     *
     * @return presenter
     */
    @Override
    public Presenter createPresenter() {
        // Delegates to newPresenter. The rest of the fragment casts presenter to
        // PFTradeRiskRulePresenter at every use, so the two methods must keep returning that type.
        return newPresenter();
    }

    public PFTradeRiskRulePresenter newPresenter() {
        // The presenter gets the application context rather than the activity. getActivity() is
        // dereferenced, so this must be called while the fragment is attached.
        return new PFTradeRiskRulePresenter(getActivity().getApplicationContext());
    }

    public void setTradeFragment(PFTradeFragment parentFragment) {
        // Stores the parent; this must happen before setUserVisibleHint(true) or onResumeRefresh,
        // since both lead to registerTradeCallback.
        parentTradeFragment = parentFragment;
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        // Created before the guard below, so handler exists for setUserVisibleHint, which posts
        // MSG_REFRESH_POSITION right after calling initViews even when setup was skipped.
        handler = new FragmentHandler(this);
        // Setup runs only when the view has been created and the fragment is visible. viewCreated
        // is reset at the end of this method, so the EventBus registration, header and listeners
        // are added once per created view even though setUserVisibleHint calls initViews on every
        // show.
        if (!viewCreated || !userVisible)
            return;
        // Registers the onEvent methods further down; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        refreshColors();
        privateMode = SettingData.getInstance(getActivity()).isMinePrivate();
        if (listView != null) {
            // Uses one third of the screen height as the keyboard threshold in onLayoutChange. For
            // example, a 1920 px screen gives 640, so only a bottom edge that moves by more than
            // 640 px counts as the keyboard appearing or disappearing.
            screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            layoutChangeThreshold = screenHeight / 3;

            listView.getRefreshableView().addOnLayoutChangeListener(this);
            // The header is added before any adapter is set on the list, which older ListView
            // versions require for addHeaderView.
            initHeaderView();
            // The first adapter starts with a null list. showMineInfo swaps in a new adapter with
            // real data, but only once positionAdapter is non-null, which is why this one has to
            // exist.
            if (positionAdapter == null) {
                positionAdapter = createAdapter(null);
                listView.getRefreshableView()
                        .setAdapter(positionAdapter);
            }

            listView.setOnRefreshListener(
                    new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Goes through the handler so the reload runs after the refresh
                            // callback returns; obj true makes loadData show the progress dialog.
                            Message message = Message.obtain();
                            message.what = MSG_REFRESH_POSITION;
                            message.obj = true;
                            handler.sendMessage(message);
                        }
                    });
            listView.getRefreshableView()
                    .setOnScrollListener(
                            new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    // Any non-idle scroll state sets scrolling, and updateQuotes
                                    // drops quote ticks while scrolling is true, so rows are not
                                    // rebound during a fling.
                                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                        scrolling = false;
                                    } else {
                                        scrolling = true;
                                    }
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                     int totalItemCount) {
                                    // While the keyboard is up or the list was moved to the bottom
                                    // for an open panel, the panel collapses once the visible
                                    // window drifts to a set offset from the selected row. For
                                    // selectedPosition 2 this fires when the first visible index
                                    // is 5, or when first visible plus visible count equals 4. It
                                    // also hides the keyboard and posts EnableEvent(false).
                                    if ((listAtBottom || pendingRefresh) && (firstVisibleItem == selectedPosition + 3
                                            || firstVisibleItem + visibleItemCount == selectedPosition + 2)) {
                                        clearPositionViews();
                                        listAtBottom = false;
                                        RequestSigner.hideKeyboard(getActivity());
                                        EventBus.getDefault().post(new EnableEvent(false));
                                    }
                                }
                            });
            listView.onTouchScrollListener =
                    new PullToRefreshBase.OnTouchScrollListener() {
                        @Override
                        public void onScroll(MotionEvent event) {
                            // A finger scroll collapses the open panel, except in keyboard/bottom
                            // mode, which the onScroll rule above handles, and while a step button
                            // is held, so holding plus or minus does not close its own panel.
                            if (!listAtBottom && !pendingRefresh && !longPressing) {
                                clearPositionViews();
                            }
                        }
                    };
        }
        // Marks the created view as consumed so later initViews calls return at the guard above.
        viewCreated = false;
    }

    /**
     * 刷新风险提醒
     */
    private void refreshRiskReminder() {
        // Both views come from view binding and can be null if this runs before the view exists.
        if (mLlRiskReminder == null || mTvRiskReminder == null)
            return;
        // When the reminder setting is on, the bar shows the stored risk tips text and its marquee
        // restarts on every call; when it is off, the bar is hidden.
        if (SettingData.getInstance(getActivity().getApplicationContext()).isOpenRiskReminder()) {
            mTvRiskReminder.setText(Preferences.getInstance(getActivity().getApplicationContext())
                    .getRiskTips());
            if (mLlRiskReminder.getVisibility() == View.GONE) {
                mLlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mLlRiskReminder.setVisibility(View.GONE);
        }
    }

    /**
     * 创建适配器
     *
     * @param list list
     * @return 适配器
     */
    private PositionAdapter createAdapter(ArrayList<PFTradeHomePositionModule> list) {
        // Chooses the row layout from itemType: -1 gives the network-failure row with a retry
        // button, 0 a position row, and any other value, such as the 1 set for the empty
        // placeholder, the no-data row.
        return new PositionAdapter(getActivity(), list, new ItemTypeSupport<PFTradeHomePositionModule>() {
            @Override
            public int getLayoutId(int position, PFTradeHomePositionModule t) {
                // Until positionAdapter has been assigned, every row is given the failure layout.
                if (positionAdapter != null) {
                    switch (t.itemType) {
                        case -1:
                            return R.layout.tr_network_load_failure100;
                        case 0:
                            return R.layout.pf_listitem_trademine_storage;
                        default:
                            return R.layout.pf_listitem_no_data_icon100;
                    }
                }
                return R.layout.tr_network_load_failure100;
            }

            @Override
            public int getViewTypeCount() {
                // All rows report one view type, so bindItem tells layouts apart by the holder's
                // layoutId rather than by view type.
                return 1;
            }

            @Override
            public int getItemViewType(int position, PFTradeHomePositionModule t) {
                return 0;
            }
        });
    }

    /**
     * 初始化 - header view设置
     */
    private void initHeaderView() {
        // Inflated once per view creation, since initViews runs its setup once; the header's views
        // are kept in fields for updateAccountInfo and updateRiskLevel.
        View headerView = View.inflate(getActivity(), R.layout.pf_listitem_tradehome_mine_title, null);
        listView.getRefreshableView().addHeaderView(headerView);

        headerTabView = headerView.findViewById(R.id.ll_tab);
        incomeTextView = (TextView) headerTabView.findViewById(R.id.tv_income_postion);
        enableBailTextView = (TextView) headerTabView.findViewById(R.id.tv_enableBailMoney);
        usedBailTextView = (TextView) headerTabView.findViewById(R.id.tv_usedBailMoney);
        assetNetTextView = (TextView) headerTabView.findViewById(R.id.tv_assetNet);

        privateEyeImage = (ImageView) headerTabView.findViewById(R.id.iv_private);
        privateTextView = (TextView) headerTabView.findViewById(R.id.tv_private);

        ((TextView) headerTabView.findViewById(R.id.tv_2)).setText("强平风险率");
        ((TextView) headerTabView.findViewById(R.id.cp_risk)).setText("无");
        // Default state before any data arrives: grey badge with "none" and the no-position tip.
        // updateRiskLevel replaces both once account info is loaded.
        headerTabView.findViewById(R.id.cp_risk)
                .setBackground(SkinManager.getInstance()
                        .getDrawable(R.drawable.sk_corner_bg_grey));
        ((TextView) headerTabView.findViewById(R.id.tv_tips)).setText("当前无持仓时，无强平风险");
        // This is the same cp_risk view styled above, looked up from headerView instead of
        // headerTabView; setRiskBadge and the skin-change handler update it.
        riskRateTextView = (TextView) headerView.findViewById(R.id.cp_risk);
        riskTipsTextView = (TextView) headerView.findViewById(R.id.tv_tips);
        // Starts in the skin's neutral text color; updateAccountInfo and updateQuotes later
        // recolor it by the sign of the profit.
        incomeTextView.setTextColor(SkinManager.getInstance()
                .getColor(R.color.sk_main_text));

        // Opens a web page in the activity the router returns for this route id, passing url and
        // title extras.
        headerTabView.findViewById(R.id.iv_info)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        (Class) Router.getInstance().getRoute(100663297));
                                intent.putExtra("url", "https://activity.finance.example/s/2017/finance/illustration/noun/index.html");
                                intent.putExtra("title", "专业名词解释");
                                startActivity(intent);
                            }
                        });
        headerTabView.findViewById(R.id.ll_private)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips private mode, stores it and re-renders from the
                                // presenter's current model. updateAccountInfo returns without
                                // changes if that model has no account info yet.
                                privateMode = !privateMode;
                                SettingData.getInstance(getActivity())
                                        .setMinePrivate(privateMode);
                                updateAccountInfo(((PFTradeRiskRulePresenter) presenter).getModel());
                            }
                        });
        headerView.findViewById(R.id.iv_risk_rate)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        (Class) Router.getInstance().getRoute(100663297));
                                intent.putExtra("url", "https://c.finance.example/trade/explain_risk.html");
                                intent.putExtra("title", getResources().getString(R.string.tr_kefu_title));
                                startActivity(intent);
                            }
                        });
        headerView.findViewById(R.id.bt_tranfer)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 转账操作后刷新
                                refreshAfterTransfer = true;
                                // Records the click with two analytics services under the same
                                // event name before opening the transfer activity.
                                MobclickAgent.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_zhuanzhang");
                                StatService.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_zhuanzhang", "click");
                                PfTransferActivity.openActivity(getActivity());
                            }
                        });
        headerView.findViewById(R.id.rl_query)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_chaxun");
                                StatService.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_chaxun", "click");
                                // Opens the query screen by passing the fragment's class name to a
                                // generic host activity; the name must match that class exactly or
                                // the screen cannot be created.
                                EmptyActivityLauncher.startEmptyActivity(
                                        getActivity(), "org.veltarel.finance.spdb.fragments.PFTradeHomeQueryFragment");
                            }
                        });
        headerView.findViewById(R.id.rl_abort)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_chedan");
                                StatService.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_chedan", "click");
                                // Opens the pending-order (cancel) screen through the same host
                                // activity, keyed by class name.
                                EmptyActivityLauncher.startEmptyActivity(getActivity(), "org.veltarel.finance.spdb.fragments.PFTradeHomeAbortFragment");
                            }
                        });
        headerView.findViewById(R.id.rl_safe)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_anquan");
                                StatService.onEvent(getActivity()
                                        .getApplicationContext(), "deal_click_anquan", "click");
                                // Opens the account-security screen through the same host
                                // activity, keyed by class name.
                                EmptyActivityLauncher.startEmptyActivity(getActivity(), "org.veltarel.finance.spdb.fragments.PFTradeMineSafeUserInfoFragment");
                            }
                        });

        headerView.findViewById(R.id.rl_defer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deferral screen directly by activity class.
                Intent intent = new Intent(getActivity(), DeferActivity.class);
                startActivity(intent);
            }
        });
        // 点击禁止提醒
        mRlRiskReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlRiskReminder.getVisibility() == View.VISIBLE) {
                    mLlRiskReminder.setVisibility(View.GONE);
                }
                // Persisting the setting as off makes refreshRiskReminder keep the bar hidden on
                // later shows, not just now.
                SettingData
                        .getInstance(getActivity().getApplicationContext())
                        .setOpenRiskReminder(false);
            }
        });
    }

    /**
     * 清除点击view
     */
    void clearPositionViews() {
        // Collapses the open panel and forgets which row owns it. Clearing each arrow's tag lets
        // the click handlers treat that row as closed again, and the "other panel is open" checks
        // pass. Nulling the mirrored views stops updateQuotes from writing into row views that the
        // list may have recycled for another position.
        if (operationLayout != null)
            operationLayout.setVisibility(View.GONE);
        if (limitArrowView != null) {
            limitArrowView.clearAnimation();
            limitArrowView.setTag(null);
        }
        if (operationArrowView != null) {
            operationArrowView.clearAnimation();
            operationArrowView.setTag(null);
        }
        if (reverseArrowView != null) {
            reverseArrowView.clearAnimation();
            reverseArrowView.setTag(null);
        }
        // These are the fragment-side mirrors that a panel click assigns; the adapter's own copies
        // of the row views are kept.
        availableAmountText = null;
        operationLayout = null;
        limitArrowView = null;
        operationArrowView = null;
        reverseArrowView = null;
        buyPriceTextView = null;
        gainTextView = null;
        lossTextView = null;
        sellPriceEdit = null;
        limitCheckBox = null;
    }

    /**
     * 加载数据
     *
     * @param showProgress 是否显示进度框
     */
    public void loadData(boolean showProgress) {
        // Does nothing before a presenter exists. The result comes back through showMineInfo,
        // showHomeEmpty or showHomeError.
        if (presenter != null) {
            forceRefresh = true;
            ((PFTradeRiskRulePresenter) presenter).loadPersonalCapital(showProgress);
        }
    }

    /**
     * 设置是否可见
     *
     * @param visible true可见
     */
    public void setUserVisibleFlag(boolean visible) {
        // Lets the host mark the fragment visible before initViews runs, so its visibility guard
        // passes.
        userVisible = visible;
    }

    /**
     * 处理用户可见性
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On show, this runs setup, takes over the parent's quote callback, ends any stale
        // pull-to-refresh spinner, schedules a reload with progress, collapses panels and
        // refreshes the reminder. On hide, only the marquee stops; the quote callback stays
        // registered, but updateQuotes still requires positions.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            initViews();
            registerTradeCallback();
            if (listView != null)
                listView.onRefreshComplete();
            Message message = Message.obtain();
            message.what = MSG_REFRESH_POSITION;
            message.obj = true;
            // Delayed 50 ms and routed through the handler, so the reload runs after the rest of
            // this method.
            handler.sendMessageDelayed(message, 50L);
            clearPositionViews();
            refreshRiskReminder();
        } else {
            userVisible = false;
            stopMarquee();
        }
    }

    /**
     * 停止滚动
     */
    public void stopMarquee() {
        // Safe to call before binding, since a null view is skipped.
        if (mTvRiskReminder != null) {
            mTvRiskReminder.stopScroll();
        }
    }

    /**
     * 注册行情回调
     */
    void registerTradeCallback() {
        // Replaces whatever callback the parent held, so quotes go to whichever fragment
        // registered last; onResumeRefresh and setUserVisibleHint register again each time. Both
        // methods only post to handler, so the fragment's state is touched on the main thread.
        parentTradeFragment.quotesCallback =
                new PFTradeFragment.QuotesCallback() {
                    @Override
                    public void updateQuotes(ArrayList<String> list, QuotesBean event) {
                        // Ticks are dropped when nothing is held or the quote's id is not indexed;
                        // they are not queued for later.
                        if (!hasPositions)
                            return;
                        // 判断是否需要更新
                        if (qidIndexMap.containsKey(event.id)) {
                            Message message = Message.obtain();
                            message.obj = event;
                            message.what = MSG_UPDATE_QUOTES;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void requestQuotes(ArrayList<String> list) {
                        // The list is handed to the handler, but MSG_SUBSCRIBE_QUOTES re-queries
                        // from qidList, so the passed list does not matter.
                        Message message = Message.obtain();
                        message.obj = list;
                        message.what = MSG_SUBSCRIBE_QUOTES;
                        handler.sendMessage(message);
                    }
                };
    }

    /**
     * 刷新行情
     *
     * @param quotesBean bean
     */
    public void updateQuotes(QuotesBean quotesBean) {
        // A tick arriving while the list scrolls, or while an input was touched (bindFocusListener
        // sets scrolling), is discarded rather than deferred; the next tick for that id brings the
        // rows up to date.
        if (!hasPositions || scrolling)
            return;
        ((PFTradeRiskRulePresenter) presenter).fillSellBuyPrices(quotesBean);
        PFTradeHomeMineModuleInfo info = ((PFTradeRiskRulePresenter) presenter).getModel();
        if (info == null || info.data == null || info.data.positions == null)
            return;
        int size = info.data.positions.size();
        // qidIndexMap holds every row index for a qid joined by ";", for example "0;3". A reload
        // can drop an id after its tick was posted, and such a tick is ignored.
        // Indexes outside the current position list are skipped.
        String indexString = qidIndexMap.get(quotesBean.id);
        if (indexString == null)
            return;
        String[] indexes = indexString.split(";");
        PFTradeVarietyModule variety = ((PFTradeRiskRulePresenter) presenter).varietyMap.get(quotesBean.id);
        // Updates every row holding this qid, since one contract can appear in several positions.
        for (int i = 0; i < indexes.length; i++) {
            int index = NumberUtils.toInt(indexes[i]);
            if (index >= 0 && index <= info.data.positions.size() - 1) {
                PFTradeHomePositionModule position = info.data.positions.get(index);
                // newPrice comes from the quote's sell side for both long and short rows, and it
                // drives both profit and range texts below.
                position.newPrice = quotesBean.getDoubleSell();
                position.upPrice = NumberUtils.toDouble(quotesBean.getUpPrice());
                position.downPrice = NumberUtils.toDouble(quotesBean.getDownPrice());
                if (variety != null) {
                    // Price type 4 for long rows and 5 for short rows are passed to the presenter;
                    // calcMargin turns that price with the variety's Ratio and CautionMoneyPercent
                    // into the margin per lot stored in unitPirce.
                    String price = ((PFTradeRiskRulePresenter) presenter).getPriceByType(quotesBean, position.isbuy ? 4 : 5);
                    position.unitPirce = ((PFTradeRiskRulePresenter) presenter)
                            .calcMargin(price, variety.Ratio, variety.CautionMoneyPercent);
                    // 计算可反手手数
                    if (position.unitPirce != 0.0 && hasAccountInfo
                            && !TextUtils.isEmpty(((PFTradeRiskRulePresenter) presenter).getModel().data.info.enableBailMoney)) {
                        // The int cast floors the result. For example, 10000 available margin over
                        // a unitPirce of 3000 gives 3 lots. The check above skips this when
                        // unitPirce is 0, account info has not loaded, or the available margin
                        // text is empty.
                        position.reverse_num = (int) (RequestSigner.parseDouble(((PFTradeRiskRulePresenter) presenter)
                                .getModel().data.info.enableBailMoney) / position.unitPirce);
                    }
                }
            }
        }
        // 计算持仓总盈亏
        double totalFlat = 0.0;
        // Stays true only if no row has a price yet, which makes the header show "--" instead of
        // "0.00".
        boolean noPrice = true;
        for (int i = 0; i < size; i++) {
            PFTradeHomePositionModule position = info.data.positions.get(i);
            double flat;
            if (position.isbuy) {
                if (position.newPrice != 0.0) {
                    // For a long position, profit = Ratio × (newPrice − avgPrice) × num_total. For
                    // example, Ratio 10, avg 3500, new 3520 and 2 lots give 400.
                    double diff = position.newPrice - NumberFormatter.parseDouble(position.avgPrice);
                    int numTotal = position.num_total;
                    flat = position.Ratio * (diff * numTotal);
                    // Stored as the raw double string; bindItem formats it to two decimals and
                    // colors it.
                    position.consultFlat = "" + flat;
                    noPrice = false;
                } else {
                    position.consultFlat = "--";
                    flat = 0.0;
                }
            } else if (position.newPrice != 0.0) {
                // For a short position the difference is reversed: avg 3500, new 3520, 2 lots and
                // Ratio 10 give −400.
                flat = (NumberFormatter.parseDouble(position.avgPrice) - position.newPrice) * position.num_total * position.Ratio;
                position.consultFlat = "" + flat;
                noPrice = false;
            } else {
                // A row without a quote shows "--" and adds nothing to the total.
                position.consultFlat = "--";
                flat = 0.0;
            }
            totalFlat += flat;
        }
        // The selected row's panel is refreshed only while selectedPosition indexes a row, and it
        // is -1 after a load with no positions. The header total and the list always refresh.
        if (selectedPosition <= info.data.positions.size() - 1 && selectedPosition >= 0) {
            PFTradeHomePositionModule selected = info.data.positions.get(selectedPosition);
            if (TextUtils.equals(quotesBean.id, selected.qid)) {
                // Only one of the reverse and close views is normally set, depending on which
                // panel was opened for this row. The price taken here is what the reverse order
                // uses later, since referButton case 1 prefers newPriceBuy over newPrice.
                if (buyPriceTextView != null) {
                    selected.newPriceBuy = RequestSigner.parseDouble(((PFTradeRiskRulePresenter) presenter)
                            .getPriceByType(quotesBean, selected.isbuy ? 4 : 5));
                    buyPriceTextView.setText(RequestSigner.format(selected.newPriceBuy, selected.digits, false));
                }
                // Skipped while editing is true, so a price the user is typing or stepping is not
                // overwritten by the next tick.
                if (sellPriceEdit != null && !editing) {
                    selected.newPriceBuy = RequestSigner.parseDouble(((PFTradeRiskRulePresenter) presenter)
                            .getPriceByType(quotesBean, selected.isbuy ? 2 : 3));
                    sellPriceEdit.setText(RequestSigner.format(selected.newPriceBuy, selected.digits, false));
                }
                if (gainTextView != null && lossTextView != null) {
                    if (selected.newPrice == 0.0) {
                        gainTextView.setText("--");
                        lossTextView.setText("--");
                    } else {
                        // 最小变动价位
                        double priceGap = selected.productCount * selected.minUnit;
                        gainTextView.setText(selected.isbuy
                                ? getString(R.string.pf_trademine_limit_loss,
                                RequestSigner.format(selected.newPrice + priceGap, selected.digits, false))
                                : getString(R.string.pf_trademine_limit_gain,
                                RequestSigner.format(selected.newPrice - priceGap, selected.digits, false)));
                        lossTextView.setText(selected.isbuy
                                ? getString(R.string.pf_trademine_limit_gain,
                                RequestSigner.format(selected.newPrice - priceGap, selected.digits, false))
                                : getString(R.string.pf_trademine_limit_loss,
                                RequestSigner.format(selected.newPrice + priceGap, selected.digits, false)));
                    }
                }
            }
        }
        int color;
        // upColor and downColor hold resource ids chosen by refreshColors, so they go through
        // getColor; zero uses the skin's neutral text color.
        if (totalFlat > 0.0) {
            color = getResources().getColor(upColor);
            incomeTextView.setText("+" + RequestSigner.format(totalFlat, 2, false));
        } else if (totalFlat < 0.0) {
            color = getResources().getColor(downColor);
            incomeTextView.setText(RequestSigner.format(totalFlat, 2, false));
        } else {
            color = SkinManager.getInstance().getColor(R.color.sk_main_text);
            if (noPrice) {
                incomeTextView.setText("--");
            } else {
                incomeTextView.setText("0.00");
            }
        }
        incomeTextView.setTextColor(color);
        // The rows were changed in place, and this re-points the adapter at the same list and
        // redraws it.
        positionAdapter.updateList(info.data.positions);
    }

    /**
     * 刷新颜色
     */
    private void refreshColors() {
        // Reads the color preference from org.veltarel.finance.common.SettingData, not the
        // imported SettingData. When it is set, rises are red and falls green; otherwise the
        // reverse. Nothing is redrawn here; the new ids apply from the next update.
        if (org.veltarel.finance.common.SettingData.getInstance(getActivity()).isColor()) {
            upColor = R.color.public_red_color;
            downColor = R.color.public_green_color;
        } else {
            upColor = R.color.public_green_color;
            downColor = R.color.public_red_color;
        }
    }

    /**
     * 页面恢复时刷新
     */
    public void onResumeRefresh() {
        // 注册行情
        registerTradeCallback();
        // Re-registering puts this fragment back as the parent's quote receiver when the screen
        // resumes.
        refreshRiskReminder();
        if (pendingReload) {
            // Both flags can be set together by a GestureLockSettings event. Both messages use a
            // 50 ms delay and the clear is queued first, so the list is emptied before the reload
            // starts.
            handler.sendEmptyMessageDelayed(MSG_CLEAR_POSITIONS, 50L);
            pendingReload = false;
        }
        // 转账后刷新持仓列表
        if (refreshAfterTransfer) {
            Message message = Message.obtain();
            message.what = MSG_REFRESH_POSITION;
            // obj false makes loadData reload without a progress dialog.
            message.obj = false;
            handler.sendMessageDelayed(message, 50L);
            refreshAfterTransfer = false;
        }
    }

    /**
     * 用户信息
     *
     * @param info      账户信息
     * @param isRefresh 是否刷新
     */
    @Override
    public void showMineInfo(PFTradeHomeMineModuleInfo info, boolean isRefresh) {
        // Stored before the null checks, so moduleInfo holds the last model even if the list is
        // gone or the model is empty.
        moduleInfo = info;
        if (listView == null)
            return;
        // Stops the pull-to-refresh spinner even when the model is empty, so a refresh never stays
        // stuck spinning.
        listView.onRefreshComplete();
        if (info == null || info.data == null) {
            return;
        }
        if (info.data.info != null) {
            // 刷新用户信息
            updateRiskLevel(info);
            hasAccountInfo = true;
        }

        if (info.data.positions != null && info.data.positions.size() != 0) {
            // 有持仓显示
            int size = info.data.positions.size();
            // Rebuilds the quote index from scratch. Positions with qids [A, B, A] give qidList
            // [A, B, A] and qidIndexMap {A: "0;2", B: "1"}; updateQuotes splits these strings back
            // into row indexes.
            qidIndexMap.clear();
            qidList.clear();
            for (int i = 0; i < size; i++) {
                PFTradeHomePositionModule position = info.data.positions.get(i);
                qidList.add(position.qid);
                // 同一qid可能对应多条持仓，索引以;分隔
                if (qidIndexMap.containsKey(position.qid)) {
                    qidIndexMap.put(position.qid, qidIndexMap.get(position.qid) + ";" + i);
                } else {
                    qidIndexMap.put(position.qid, "" + i);
                }
            }
            // Keeps a saved selection inside the new list, for example 4 becomes 2 when only three
            // rows remain. A selection of −1 from an earlier empty load stays −1 until a panel is
            // opened.
            if (selectedPosition > info.data.positions.size() - 1) {
                selectedPosition = info.data.positions.size() - 1;
            }
            // Asks the parent to subscribe to every listed qid; ticks then come back through the
            // callback set in registerTradeCallback.
            parentTradeFragment.subscribeQuotes(qidList);
            hasPositions = true;
        } else {
            // 无持仓显示
            PFTradeHomePositionModule item = new PFTradeHomePositionModule();
            // itemType 1 selects the no-data layout in createAdapter. selectedPosition −1 stops
            // updateQuotes from touching a selected row, and hasPositions false makes it ignore
            // ticks.
            item.itemType = 1;
            selectedPosition = -1;
            hasPositions = false;
            if (info.data.positions == null) {
                info.data.positions = new ArrayList<>();
            }
            // The placeholder is appended to the model's own list, so the same model object now
            // has one row.
            info.data.positions.add(item);
        }
        if (positionAdapter != null) {
            // A fresh adapter is built on every load, which also resets the adapter's cached arrow
            // paddings and row view references. This only happens once initViews has created the
            // first adapter.
            positionAdapter = createAdapter(info.data.positions);
            listView.setAdapter(positionAdapter);
        }
    }

    /**
     * 风险等级更新
     *
     * @param info 持仓
     */
    private void updateRiskLevel(PFTradeHomeMineModuleInfo info) {
        PFTradeHomeMoneyModule moneyModule = info.data.info;
        // The server's level is saved before the no-position override below, and the skin-change
        // handler redraws the badge from this saved value.
        riskLevel = moneyModule.riskLevel;
        // 如果持仓为空-设置为无
        if (info.data.positions == null || info.data.positions.size() == 0) {
            // −1 falls into setRiskBadge's fallback branch, giving the grey "none" badge.
            moneyModule.riskLevel = -1;
            riskTipsTextView.setText("当前无持仓时，无强平风险");
        }
        // Level 2 sets no tip here, so the tip text stays as it was before.
        if (moneyModule.riskLevel == 1) {
            riskTipsTextView.setText("可用资金充足，强平风险低");
        } else if (moneyModule.riskLevel == 3) {
            riskTipsTextView.setText("可用资金不足，强平风险高");
        }
        setRiskBadge(riskRateTextView, moneyModule.riskLevel);
        // Account figures are redrawn with every risk update, so private mode and colors stay in
        // step with the data.
        updateAccountInfo(info);
    }

    /**
     * 更新用户信息
     *
     * @param info 数据
     */
    private void updateAccountInfo(PFTradeHomeMineModuleInfo info) {
        if (info == null || info.data == null || info.data.info == null)
            return;
        PFTradeHomeMoneyModule moneyModule = info.data.info;
        // Private mode masks available margin, used margin and net assets, but the position income
        // below is still shown.
        if (privateMode) {
            // 私密模式
            privateEyeImage.setImageResource(R.drawable.pf_mine_close_eye);
            privateTextView.setText(R.string.pf_storage_private_close);
            enableBailTextView.setText(getString(R.string.pf_storage_private));
            usedBailTextView.setText(getString(R.string.pf_storage_private));
            assetNetTextView.setText(getString(R.string.pf_storage_private));
        } else {
            privateEyeImage.setImageResource(R.drawable.pf_mine_show_eye);
            privateTextView.setText(R.string.pf_storage_private_show);
            enableBailTextView.setText(RequestSigner.formatMoney(moneyModule.enableBailMoney));
            usedBailTextView.setText(RequestSigner.formatMoney(moneyModule.usedBailMoney));
            assetNetTextView.setText(RequestSigner.formatMoney(moneyModule.assetNet));
        }

        // 总盈亏
        int color = ((PFTradeRiskRulePresenter) presenter).signOf(moneyModule.totalFlat) == 1 ?
                getResources().getColor(upColor) : ((PFTradeRiskRulePresenter) presenter).signOf(moneyModule.totalFlat) ==
                -1 ? getResources().getColor(downColor) :
                SkinManager.getInstance()
                        .getColor(R.color.sk_main_text);
        headerTabView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        fl_back.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        incomeTextView.setTextColor(color);
        // A plus sign is added only when the value parses above zero as a float; zero and
        // negatives are shown as formatted.
        if (NumberUtils.toFloat(moneyModule.totalFlat) > 0.0F) {
            incomeTextView.setText("+" + RequestSigner.formatMoney(moneyModule.totalFlat));
        } else {
            incomeTextView.setText(RequestSigner.formatMoney(moneyModule.totalFlat));
        }
    }

    /**
     * 更改风险文字等
     *
     * @param view  view
     * @param level 风险等级
     */
    public void setRiskBadge(TextView view, int level) {
        // Levels 1–3 give low, medium and high badges; any other value, including −1 for no
        // positions, gives "none". Only the fallback branch sets a text color, and the other
        // branches keep the view's current color.
        if (level == 1) {
            view.setText("低");
            view.setBackgroundResource(R.drawable.tr_corner_bg_blue);
        } else if (level == 2) {
            view.setText("中");
            view.setBackground(SkinManager.getInstance()
                    .getDrawable(R.drawable.public_corner_bg_green));
        } else if (level == 3) {
            view.setText("高");
            view.setBackground(SkinManager.getInstance()
                    .getDrawable(R.drawable.public_corner_bg_red));
        } else {
            view.setText("无");
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
            view.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sk_corner_bg_grey));
        }
    }

    /**
     * 无持仓数据
     */
    @Override
    public void showHomeEmpty() {
        if (listView == null)
            return;
        listView.onRefreshComplete();
        // Builds a model with empty account info and an empty position list. showMineInfo then
        // shows the no-data row and, through updateRiskLevel, the no-risk badge.
        PFTradeHomeMineModuleInfo info = new PFTradeHomeMineModuleInfo(null);
        info.data = new PFTradeHomeMineModule();
        info.data.info = new PFTradeHomeMoneyModule();
        info.data.positions = new ArrayList<PFTradeHomePositionModule>();
        showMineInfo(info, false);
    }

    /**
     * 网络请求失败 显示重新加载
     *
     * @param error         网络失败
     * @param isRefreshMine 是否刷新我的列表
     */
    @Override
    public void showHomeError(VolleyError error, boolean isRefreshMine) {
        if (getActivity() != null) {
            // The toast needs an attached activity, and the list update below needs a bound list,
            // so each is checked separately.
            AppUtils.showToast(getActivity(), error.getMessage());
        }

        if (listView == null)
            return;
        listView.onRefreshComplete();
        PFTradeHomeMineModuleInfo info = new PFTradeHomeMineModuleInfo(null);
        info.data = new PFTradeHomeMineModule();
        info.data.info = new PFTradeHomeMoneyModule();
        info.data.positions = new ArrayList<PFTradeHomePositionModule>();
        PFTradeHomePositionModule item = new PFTradeHomePositionModule();
        // itemType −1 selects the failure layout, whose retry button calls loadData(true).
        item.itemType = -1;
        info.data.positions.add(item);
        showMineInfo(info, false);
    }

    @Override
    public void showQuotesWithFlag(QuotesModelInfo info, boolean isRefreshMine) {
        // Handles the batch result of queryBatchQuotes. Each matching quote is posted separately,
        // so each one goes through updateQuotes and its scrolling check on its own.
        if (info == null || info.data == null || !hasPositions) {
            return;
        }
        int size = info.data.size();
        for (int i = 0; i < size; i++) {
            QuotesBean subBean = info.data.get(i);
            // 判断是否需要更新
            if (qidIndexMap.containsKey(subBean.id)) {
                Message message = Message.obtain();
                message.what = MSG_UPDATE_QUOTES;
                message.obj = subBean;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 委托成功
     */
    @Override
    public void hideHomeLoading() {
        // The presenter calls this after an order succeeds. It dismisses the loading dialog shown
        // by submitOrder, collapses the panel and reloads positions with progress.
        refreshLimit();
        AppUtils.showToast(getActivity(), "委托成功");
        clearPositionViews();
        ((PFTradeRiskRulePresenter) presenter).loadPersonalCapital(true);
    }

    /**
     * 委托失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     * @param extra     附加信息
     */
    @Override
    public void showHomeMessage(int errorCode, String error, String extra) {
        // Failure path of an order: dismisses the loading dialog and shows the server's message,
        // and the panel stays open for another try.
        refreshLimit();
        AppUtils.showToast(getActivity(), error);
    }

    /**
     * 加载框显示
     *
     * @param tips tips
     */
    @Override
    public void showLimitError(String tips) {
        // The dialog is created on first use and reused afterwards; a reused dialog is shown again
        // with its original tips text, not with the new one.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity())
                    .showLoadingDialogWithTips(tips);
            loadingDialog.setCancelable(true);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void refreshLimit() {
        // Dismisses the loading dialog only if it was created and is showing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 止盈止损设置成功
     *
     * @param info info
     */
    @Override
    public void showLimitInfo(PFTradeLimitSettingModuleInfo info) {
        AppUtils.showToast(getActivity(), "您的止盈止损已设置成功");
        // After a rule is saved, the panel collapses and positions reload so the row's
        // isRuleSetted and rule values come from the server.
        clearPositionViews();
        ((PFTradeRiskRulePresenter) presenter).loadPersonalCapital(true);
    }

    /**
     * 止盈止损设置失败
     *
     * @param msg msg
     */
    @Override
    public void showLimitMessage(String msg) {
        AppUtils.showToast(getActivity(), msg);
    }

    /**
     * 止盈止损撤销成功
     */
    @Override
    public void clearLimit() {
        // Relies on limitSettingLayout, currentItem and limitClickView having been set by an
        // earlier click on a stop-limit entry. Marking the rule unset and clicking that entry
        // again toggles the limit panel, which closes it if it is open.
        AppUtils.showToast(getActivity(), "止盈止损已撤销成功");
        positionAdapter.limitSettingLayout.setVisibility(View.GONE);
        positionAdapter.currentItem.isRuleSetted = 0;
        positionAdapter.limitClickView.performClick();
    }

    /**
     * 止盈止损撤销失败
     *
     * @param msg msg
     */
    @Override
    public void showLimitWarning(String msg) {
        AppUtils.showToast(getActivity(), "止盈止损撤销失败，请重试");
    }

    /**
     * Only swaps the color ids; rows and header pick up the new colors on their next update.
     */
    public void onEvent(EmptyModelJ event) {
        refreshColors();
    }

    public void onEvent(RiskConfirmEvent event) {
        // Replays the stop-limit entry recorded as limitClickView, so the panel opens once the
        // user has confirmed the risk notice.
        positionAdapter.limitClickView.performClick();
    }

    public void onEvent(CheckChangedEvent event) {
        // Posted by the floating-rule confirm dialog; applies only while a stop-limit panel is
        // open and limitCheckBox is set.
        if (limitCheckBox != null) {
            limitCheckBox.setChecked(event.checked);
        }
    }

    public void onEvent(GestureLockSettings event) {
        // Lock type 1 sets both flags, so the next onResumeRefresh first empties the list and then
        // reloads it.
        if (event.lockType == 1) {
            refreshAfterTransfer = true;
            pendingReload = true;
        }
    }

    public void onEvent(SkinChangeEvent event) {
        if (riskRateTextView != null) {
            // Redraws the badge from the saved server level with the new skin's drawables.
            setRiskBadge(riskRateTextView, riskLevel);
        }

        // Only the "--" state is recolored, since colored profit values keep their rise or fall
        // colors.
        if (incomeTextView != null && TextUtils.equals(incomeTextView.getText()
                .toString(), "--")) {
            incomeTextView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        if (operationLayout != null) {
            operationLayout.setBg_color(SkinManager.getInstance().getColor(R.color.sk_pf_trademine_bg));
            operationLayout.invalidate();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // A bottom edge moving up by more than layoutChangeThreshold counts as the keyboard
        // showing. For example, with a threshold of 640, a bottom going from 1800 to 1000
        // qualifies. Zero bottoms, as on the first layout, are ignored, and repeated shrinks
        // within 100 ms are skipped.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > layoutChangeThreshold) {
            // 键盘弹出
            if (System.currentTimeMillis() - lastLayoutChangeTime < 100L)
                return;
            lastLayoutChangeTime = System.currentTimeMillis();
            EventBus.getDefault().post(new EnableEvent(true));
            // listAtBottom switches the list from the touch-scroll collapse rule to the onScroll
            // offset rule.
            listAtBottom = true;
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > layoutChangeThreshold) {
            // 隐藏键盘
            EventBus.getDefault().post(new EnableEvent(false));
            listAtBottom = false;
            // Growth past the threshold counts as the keyboard hiding, and updateQuotes can run
            // again once scrolling is cleared.
            scrolling = false;
        }
    }

    /**
     * 重新获取焦点
     */
    public void focusEditText() {
        if (focusedEditText != null) {
            // Dropping focus and requesting it again makes the field take focus even if it already
            // had it, after the list reselection done in bindFocusListener.
            focusedEditText.clearFocus();
            focusedEditText.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews.
        EventBus.getDefault()
                .unregister(this);
        super.onDestroy();
    }

    /**
     * 模拟行情
     */
    private QuotesBean createMockQuote() {
        QuotesBean bean = new QuotesBean();
        bean.id = "6";

        TradeTransactionModel.CurFloatPrice sp = new TradeTransactionModel.CurFloatPrice();
        sp.desc = "买1";
        sp.price = "" + (new Random().nextInt() % 300 + 3400.0);

        bean.buyPair = new ArrayList<>();
        bean.buyPair.add(sp);

        TradeTransactionModel.CurFloatPrice sp1 = new TradeTransactionModel.CurFloatPrice();
        sp1.desc = "卖1";
        sp1.price = "" + (new Random().nextInt() % 300 + 3600.0);

        bean.sellPair = new ArrayList<>();
        bean.sellPair.add(sp1);
        bean.setSell(new Random().nextInt() % 2 == 0 ? sp.price : sp1.price);

        return bean;
    }

    public void onEvent(OpenAccountConstants event) {
        // Replays the click that was waiting for login, but only when this fragment is visible and
        // a click was recorded by requireLogin.
        if (event == null || pendingClickView == null || !isVisible())
            return;
        pendingClickView.performClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_tradehome_mine;
    }

    @Override
    public void showError(Throwable error, boolean isRefreshMine) {
    }

    public void showData(PFTradeHomeMineModuleInfo info) {
    }

    @Override
    public void showPositionInfo(PFTradeHomePositionModuleInfo info) {
    }

    @Override
    public void showQuotes(QuotesModelInfo info) {
    }

    @Override
    public void setRefreshing(boolean isLoading) {
    }

    @Override
    protected BaseView getViewCallback() {
        // Returning this makes the presenter call the TradeLimitView methods of this fragment.
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void refreshAbort() {
    }

    @Override
    public void onHomeStart() {
    }

    @Override
    public void onHomeEnd() {
    }

    /**
     * 持仓列表适配器
     */
    private class PositionAdapter extends BaseRecyclerAdapter {
        /**
         * The fields below hold the views of the row whose panel was last opened. Panel clicks
         * copy them in, so step buttons, limit-panel helpers and InputWatcher act on that row.
         * clearPositionViews does not reset them.
         */
        View limitWarningView;
        // 登录或风险测评后需要重新点击的止盈止损入口
        View limitClickView;
        View spaceView;
        TextView gainSettingText;
        TextView lossSettingText;
        TextView amountSettingText;
        CheckBox floatCheckBox;
        /**
         * Position whose panel was opened last; step, limit and watcher logic read its digits,
         * minUnit and num.
         */
        PFTradeHomePositionModule currentItem;
        // 长按参数
        private int clickType;
        /**
         * Set when a long press starts, and read by applyLongPressStep together with clickType.
         */
        private boolean longPressAdd;
        // 操作面板箭头偏移
        private int reversePadding;
        /**
         * Horizontal positions for the panel arrow under each entry; they are computed on first
         * bind and kept while this adapter lives.
         */
        private int operationPadding;
        private int limitPadding;
        ImageView limitGainAddIcon;
        ImageView limitLossAddIcon;
        ImageView abortAmountAddIcon;
        ImageView operationAddIcon;
        ImageView amountAddIcon;
        ImageView limitGainSubIcon;
        ImageView limitLossSubIcon;
        ImageView abortAmountSubIcon;
        ImageView amountSubIcon;
        ImageView operationSubIcon;
        Button limitReferButton;
        Button limitResetButton;
        Button limitModifyButton;
        EditText operationEdit;
        EditText amountEdit;
        EditText limitGainEdit;
        EditText limitLossEdit;
        EditText abortAmountEdit;
        View limitLayout;
        View limitSettingLayout;
        View limitButtonLayout;

        @Override
        public void convert(int position, ViewHolder viewHolder, Object item) {
            // Every item in this adapter is a PFTradeHomePositionModule.
            bindItem(position, viewHolder, (PFTradeHomePositionModule) item);
        }

        public PositionAdapter(Context context, List<PFTradeHomePositionModule> list,
                               ItemTypeSupport<PFTradeHomePositionModule> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        public synchronized void updateList(ArrayList<PFTradeHomePositionModule> list) {
            // Swaps the list reference and redraws. It is synchronized, but the main-thread
            // handler is its only shown caller.
            this.mDatas = list;
            notifyDataSetChanged();
        }

        public void bindItem(final int position, ViewHolder viewHolder, final PFTradeHomePositionModule item) {
            // Dispatches on the inflated layout, since all rows report the same view type.
            int type = viewHolder.layoutId;
            if (type == R.layout.tr_network_load_failure100) {
                viewHolder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry from the failure row reloads with a progress dialog.
                        forceRefresh = true;
                        loadData(true);
                    }
                });
            } else if (type == R.layout.pf_listitem_trademine_storage) {
                viewHolder.getView(R.id.root);
                // listitem top
                TextView incomeTv = (TextView) viewHolder.getView(R.id.tv_income);
                TextView newTv = (TextView) viewHolder.getView(R.id.tv_new);
                TextView typeTv = (TextView) viewHolder.getView(R.id.tv_type);
                TextView reverseTv = (TextView) viewHolder.getView(R.id.tv_reverse);
                TextView operationTv = (TextView) viewHolder.getView(R.id.tv_operation);

                // listitem bottom
                final RelativeLayout amountLayout = (RelativeLayout) viewHolder.getView(R.id.rl_amount);
                final TextView reversePriceTv = (TextView) viewHolder.getView(R.id.tv_reverse_price);
                final ImageView reverseArrow = (ImageView) viewHolder.getView(R.id.iv_reverse_arrow);
                final ImageView amountSub = (ImageView) viewHolder.getView(R.id.iv_amount_sub);
                final ImageView amountAdd = (ImageView) viewHolder.getView(R.id.iv_amount_add);
                final ImageView operationAdd = (ImageView) viewHolder.getView(R.id.iv_operation_add);
                final ImageView operationSub = (ImageView) viewHolder.getView(R.id.iv_operation_sub);
                final Button referButton = (Button) viewHolder.getView(R.id.button_confirm);
                final View reversePaddingView = viewHolder.getView(R.id.ll_reverse_padding);
                View reverseLayout = viewHolder.getView(R.id.ll_reverse);
                final View spaceLayout = viewHolder.getView(R.id.cb_space);
                final PFTradeMineLayout operationPanel = (PFTradeMineLayout) viewHolder.getView(R.id.view_operation);
                final ImageView operationArrow = (ImageView) viewHolder.getView(R.id.iv_operation_arrow);
                final LinearLayout reverseTitleLayout = (LinearLayout) viewHolder.getView(R.id.ll_reverse_title);
                final RelativeLayout operationTitleLayout = (RelativeLayout) viewHolder.getView(R.id.rl_operation_title);
                final View operationPaddingView = viewHolder.getView(R.id.ll_operation_padding);
                View operationLayoutView = viewHolder.getView(R.id.ll_operation);
                final EditText operationPriceEt = (EditText) viewHolder.getView(R.id.et_operation);
                final EditText amountEt = (EditText) viewHolder.getView(R.id.et_amount);
                final TextView availableAmountTv = (TextView) viewHolder.getView(R.id.tv_avaliable_amount);
                // 止盈止损
                final View limitPaddingView = viewHolder.getView(R.id.ll_limit_padding);
                final View limitLayoutView = viewHolder.getView(R.id.ll_limit);
                final View checkBoxLayout = viewHolder.getView(R.id.ll_checkbox);
                final View limitSettingView = viewHolder.getView(R.id.ll_limit_setting);
                final View limitButtonView = viewHolder.getView(R.id.ll_limit_button);
                final View limitWarningTv = viewHolder.getView(R.id.tv_limit_setting_warning);
                final ImageView limitArrow = (ImageView) viewHolder.getView(R.id.iv_limit_arrow);
                final ImageView gainAdd = (ImageView) viewHolder.getView(R.id.iv_limit_gain_add);
                final ImageView gainSub = (ImageView) viewHolder.getView(R.id.iv_limit_gain_sub);
                final ImageView lossAdd = (ImageView) viewHolder.getView(R.id.iv_limit_loss_add);
                final ImageView lossSub = (ImageView) viewHolder.getView(R.id.iv_limit_loss_sub);
                final ImageView abortAdd = (ImageView) viewHolder.getView(R.id.iv_abort_amount_add);
                final ImageView abortSub = (ImageView) viewHolder.getView(R.id.iv_abort_amount_sub);
                final EditText gainEt = (EditText) viewHolder.getView(R.id.et_limit_gain);
                final EditText lossEt = (EditText) viewHolder.getView(R.id.et_limit_loss);
                final EditText abortAmountEt = (EditText) viewHolder.getView(R.id.et_abort_amount);
                final TextView limitInstructionsTv = (TextView) viewHolder.getView(R.id.tv_limit_instructions);
                final TextView gainRangeTv = (TextView) viewHolder.getView(R.id.tv_limit_gain_range);
                final TextView lossRangeTv = (TextView) viewHolder.getView(R.id.tv_limit_loss_range);
                final TextView gainSettingTv = (TextView) viewHolder.getView(R.id.tv_limit_setting_gain);
                final TextView lossSettingTv = (TextView) viewHolder.getView(R.id.tv_limit_setting_loss);
                final TextView amountSettingTv = (TextView) viewHolder.getView(R.id.tv_limit_setting_amount);
                final Button resetButton = (Button) viewHolder.getView(R.id.btn_red_left);
                final Button modifyButton = (Button) viewHolder.getView(R.id.btn_blue_right);
                final CheckBox floatCb = (CheckBox) viewHolder.getView(R.id.cb_limit);
                // 数据填充
                viewHolder.setText(R.id.tv_goods, item.kname);
                // num_total is the total lots held. num, shown below, is the lots still available;
                // updateLimitPanel and showLimitRule read this available text back as the limit.
                viewHolder.setText(R.id.tv_amount, "" + item.num_total);
                viewHolder.setText(R.id.tv_avaliable_amount, "" + item.num);

                // Only a value that parses above zero gets a plus sign.
                if (RequestSigner.parseDouble(item.consultFlat) > 0.0) {
                    incomeTv.setText("+" + RequestSigner.format(item.consultFlat, 2));
                } else {
                    incomeTv.setText(RequestSigner.format(item.consultFlat, 2));
                }
                // A newPrice of 0 means no quote has arrived for this row yet.
                if (item.newPrice == 0.0) {
                    newTv.setText("--");
                } else {
                    newTv.setText(RequestSigner.format(item.newPrice, item.digits, false));
                }

                // 收益
                if (((PFTradeRiskRulePresenter) presenter).signOf(item.consultFlat) == 1) {
                    incomeTv.setTextColor(getResources().getColor(upColor));
                } else if (((PFTradeRiskRulePresenter) presenter).signOf(item.consultFlat) == -1) {
                    incomeTv.setTextColor(getResources().getColor(downColor));
                } else {
                    incomeTv.setTextColor(SkinManager.getInstance()
                            .getColor(R.color.sk_main_text));
                }

                // The average price is always shown with two decimals, regardless of the
                // contract's digits.
                viewHolder.setText(R.id.tv_average, RequestSigner.format(NumberFormatter.parseDouble(item.avgPrice), 2, false));
                // 布局颜色区分
                if (!item.isbuy) {
                    typeTv.setText(getString(R.string.pf_storage_sell));
                    typeTv.setBackground(SkinManager.getInstance()
                            .getDrawable(R.drawable.public_corner_bg_green_normal));
                    reverseTv.setText("多头反手");
                    reverseTv.setTextColor(getResources().getColor(R.color.public_red_color));
                    operationTv.setTextColor(getResources().getColor(R.color.public_green_color));
                    reverseLayout.setBackgroundResource(R.drawable.tr_corner_bg_red_stroke);
                    operationLayoutView.setBackgroundResource(R.drawable.tr_corner_bg_green_stroke);
                    reverseArrow.setImageResource(R.drawable.pf_trademine_arrow_red);
                    operationArrow.setImageResource(R.drawable.pf_trademine_arrow_green);
                } else {
                    // 买
                    typeTv.setText(getString(R.string.pf_storage_buy));
                    typeTv.setBackground(SkinManager.getInstance()
                            .getDrawable(R.drawable.public_corner_bg_red_normal));
                    reverseTv.setText("空头反手");
                    reverseTv.setTextColor(getResources().getColor(R.color.public_green_color));
                    operationTv.setTextColor(getResources().getColor(R.color.public_red_color));
                    reverseLayout.setBackgroundResource(R.drawable.tr_corner_bg_green_stroke);
                    operationLayoutView.setBackgroundResource(R.drawable.tr_corner_bg_red_stroke);
                    reverseArrow.setImageResource(R.drawable.pf_trademine_arrow_green);
                    operationArrow.setImageResource(R.drawable.pf_trademine_arrow_red);
                }

                // 操作面板箭头对准各入口中心
                if (reversePadding <= 0) {
                    reversePadding = (int) ((reversePaddingView.getLeft() + reversePaddingView.getRight()) / 2 -
                            getResources().getDimension(R.dimen.public_main_padding) +
                            AppUtils.dp2px(getActivity(), 2.0F));
                }

                if (operationPadding <= 0) {
                    operationPadding = (int) ((operationPaddingView.getLeft() + operationPaddingView.getRight()) / 2 -
                            getResources().getDimension(R.dimen.public_main_padding) +
                            AppUtils.dp2px(getActivity(), 3.0F));
                }

                if (limitPadding <= 0) {
                    limitPadding = (int) ((limitPaddingView.getLeft() + limitPaddingView.getRight()) / 2 -
                            getResources().getDimension(R.dimen.public_main_padding) +
                            AppUtils.dp2px(getActivity(), 2.0F));
                }
                // 止盈止损点击事件
                limitPaddingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 登录判断
                        if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            requireLogin(limitPaddingView);
                            return;
                        }
                        // 保存最后点击的view
                        positionAdapter.limitClickView = limitPaddingView;
                        // 没开启风险测评拦截操作
                        if (!PFTradeData.getInstance(getActivity()
                                .getApplicationContext()).isRiskRemindEnabled()) {
                            EmptyActivityLauncher.startEmptyActivity(
                                    getActivity(), "org.veltarel.finance.spdb.fragments.PFTradeRiskRemindFragment");
                            return;
                        }
                        // 其他布局展开时不处理
                        if (operationArrow.getTag() != null && (Boolean) operationArrow.getTag()) {
                            return;
                        }
                        if (reverseArrow.getTag() != null && (Boolean) reverseArrow.getTag()) {
                            return;
                        }
                        if (limitArrow.getTag() == null) {
                            limitArrow.setTag(Boolean.valueOf(false));
                        }
                        // A panel open on another row, or none open at all, is cleared first,
                        // which also clears that row's arrow tags.
                        if (operationLayout != operationPanel) {
                            // 有其他布局展开，先清理界面
                            clearPositionViews();
                        }
                        // The tag holds the open state; null was turned into false above, so the
                        // first click opens.
                        boolean opened = !(Boolean) limitArrow.getTag();
                        operationPanel.setPaddingRight(limitPadding);
                        operationPanel.setVisibility(opened ? View.VISIBLE : View.GONE);
                        operationPanel.setBg_color(SkinManager.getInstance()
                                .getColor(R.color.sk_pf_trademine_bg));
                        operationPanel.invalidate();
                        limitArrow.setTag(Boolean.valueOf(opened));

                        // The panel layout is shared by all three modes, so the amount, reverse
                        // and close sections are hidden and the limit section shown.
                        amountLayout.setVisibility(View.GONE);
                        reverseTitleLayout.setVisibility(View.GONE);
                        operationTitleLayout.setVisibility(View.GONE);
                        limitLayoutView.setVisibility(View.VISIBLE);
                        limitInstructionsTv.setVisibility(View.VISIBLE);
                        // 动画
                        startArrowAnimation(limitArrow, opened, false);

                        // Mirrors the open row's views so updateQuotes can refresh its range texts
                        // and validateLimit can read them.
                        operationLayout = operationPanel;
                        gainTextView = gainRangeTv;
                        lossTextView = lossRangeTv;
                        limitArrowView = limitArrow;
                        selectedPosition = position;
                        availableAmountText = availableAmountTv;
                        limitCheckBox = floatCb;

                        // Unchecking shows a cover view over the checkbox. Tapping the cover asks
                        // for confirmation: confirming posts CheckChangedEvent(true), stores the
                        // preference and removes the cover; declining posts
                        // CheckChangedEvent(false).
                        floatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!isChecked) {
                                    spaceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        spaceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.create2(getActivity())
                                        .showConfirmDialog("提示", getString(R.string.limit_float_remind), "确认使用",
                                                "下次吧", new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog with) {
                                                        EventBus.getDefault()
                                                                .post(new CheckChangedEvent(true));
                                                        PFTradeData.getInstance(getActivity())
                                                                .saveLimitFloatRemind(true);
                                                        with.dismiss();
                                                        spaceLayout.setVisibility(View.GONE);
                                                    }
                                                }, new DialogHelper.DialogClickListener() {
                                                    @Override
                                                    public void onClick(View view, AlertDialog with) {
                                                        EventBus.getDefault()
                                                                .post(new CheckChangedEvent(false));
                                                        with.dismiss();
                                                    }
                                                });
                            }
                        });
                        // 赋值全局变量
                        PositionAdapter.this.abortAmountAddIcon = abortAdd;
                        PositionAdapter.this.abortAmountSubIcon = abortSub;
                        PositionAdapter.this.limitGainAddIcon = gainAdd;
                        PositionAdapter.this.limitGainSubIcon = gainSub;
                        PositionAdapter.this.limitLossAddIcon = lossAdd;
                        PositionAdapter.this.limitLossSubIcon = lossSub;
                        PositionAdapter.this.limitGainEdit = gainEt;
                        PositionAdapter.this.limitLossEdit = lossEt;
                        PositionAdapter.this.abortAmountEdit = abortAmountEt;
                        PositionAdapter.this.limitLayout = limitLayoutView;
                        PositionAdapter.this.limitSettingLayout = limitSettingView;
                        PositionAdapter.this.limitButtonLayout = limitButtonView;
                        PositionAdapter.this.limitWarningView = limitWarningTv;
                        PositionAdapter.this.gainSettingText = gainSettingTv;
                        PositionAdapter.this.lossSettingText = lossSettingTv;
                        PositionAdapter.this.amountSettingText = amountSettingTv;
                        PositionAdapter.this.limitReferButton = referButton;
                        PositionAdapter.this.limitResetButton = resetButton;
                        PositionAdapter.this.limitModifyButton = modifyButton;
                        PositionAdapter.this.floatCheckBox = floatCb;
                        PositionAdapter.this.spaceView = spaceLayout;
                        PositionAdapter.this.currentItem = item;

                        // Same range rule as updateQuotes: a long row at 3500 with a one-step gap
                        // of 1 shows 3501 in the gain text and 3499 in the loss text.
                        if (item.newPrice == 0.0) {
                            gainRangeTv.setText("--");
                            lossRangeTv.setText("--");
                        } else {
                            // 最小变动价位
                            double priceGap = item.productCount * item.minUnit;
                            gainRangeTv.setText(item.isbuy ? getString(R.string.pf_trademine_limit_loss,
                                    RequestSigner.format(item.newPrice + priceGap, item.digits, false)) :
                                    getString(R.string.pf_trademine_limit_gain,
                                            RequestSigner.format(item.newPrice - priceGap, item.digits,
                                                    false)));
                            lossRangeTv.setText(item.isbuy ? getString(R.string.pf_trademine_limit_gain,
                                    RequestSigner.format(item.newPrice - priceGap, item.digits, false)) :
                                    getString(R.string.pf_trademine_limit_loss,
                                            RequestSigner.format(item.newPrice + priceGap, item.digits, false)));
                        }
                        referButton.setText(getString(R.string.pf_setting));
                        // Grey when no lots are available; the button still works, and its handler
                        // shows the no-lots message.
                        if (item.num != 0) {
                            referButton.setBackgroundResource(R.drawable.pf_corner_bg_blue);
                        } else {
                            referButton.setBackgroundResource(R.drawable.public_button_bg_gray);
                        }
                        // isRuleSetted 0 opens the empty edit form with a single set button.
                        // Otherwise the saved rule is shown with reset and modify buttons.
                        if (item.isRuleSetted == 0) {
                            // 未设置，显示设置状态
                            updateLimitPanel(true, false);
                            limitSettingLayout.setVisibility(View.GONE);
                        } else {
                            // 已设置
                            resetLimitPanel();
                            showLimitRule(false, item.profit, item.loss, "" + item.volume);
                        }
                        // The floating option row is hidden when the floating preference is off;
                        // the submit code also sends "0" in that case.
                        if (!Preferences.getInstance(getActivity()
                                .getApplicationContext()).isLimitIsFloat()) {
                            checkBoxLayout.setVisibility(View.GONE);
                        }

                        // Closing hides the keyboard. Opening one of the last two rows (position >
                        // count − 3, so rows 3 and 4 of 5) scrolls to position + 2 so the panel is
                        // visible, and sets listAtBottom so scrolling away collapses it.
                        if (!opened) {
                            RequestSigner.hideKeyboard(getActivity());
                            listAtBottom = false;
                        } else if (position > getCount() - 3) {
                            listView.getRefreshableView()
                                    .setSelection(position + 2);
                            listAtBottom = true;
                        }
                        // Clears editing and scrolling so quotes update the new panel. Mode 0
                        // selects the stop-limit branch of the submit button and the amount
                        // limits.
                        editing = false;
                        scrolling = false;
                        operationMode = 0;
                    }
                });
                // 反手 点击事件
                reversePaddingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 登录判断
                        if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            requireLogin(reversePaddingView);
                            return;
                        }
                        if (operationArrow.getTag() != null && (Boolean) operationArrow.getTag())
                            return;

                        if (limitArrow.getTag() != null && (Boolean) limitArrow.getTag())
                            return;

                        if (reverseArrow.getTag() == null) {
                            reverseArrow.setTag(Boolean.valueOf(false));
                        }
                        if (operationLayout != operationPanel) {
                            clearPositionViews();
                        }
                        boolean opened = !(Boolean) reverseArrow.getTag();
                        reverseArrow.setTag(Boolean.valueOf(opened));

                        operationPanel.setPaddingRight(reversePadding);
                        operationPanel.setVisibility(opened ? View.VISIBLE : View.GONE);
                        operationPanel.setBg_color(SkinManager.getInstance()
                                .getColor(R.color.sk_pf_trademine_bg));
                        operationPanel.invalidate();
                        amountLayout.setVisibility(View.VISIBLE);
                        startArrowAnimation(reverseArrow, opened, false);

                        operationLayout = operationPanel;
                        reverseArrowView = reverseArrow;
                        buyPriceTextView = reversePriceTv;
                        selectedPosition = position;

                        PositionAdapter.this.amountAddIcon = amountAdd;
                        PositionAdapter.this.amountSubIcon = amountSub;
                        PositionAdapter.this.currentItem = item;
                        PositionAdapter.this.amountEdit = amountEt;

                        reverseTitleLayout.setVisibility(View.VISIBLE);
                        operationTitleLayout.setVisibility(View.GONE);
                        limitLayoutView.setVisibility(View.GONE);
                        limitSettingView.setVisibility(View.GONE);
                        limitButtonView.setVisibility(View.GONE);
                        limitInstructionsTv.setVisibility(View.GONE);
                        referButton.setVisibility(View.VISIBLE);

                        // The form starts at one lot; the shown price is the last quote until
                        // updateQuotes refreshes reversePriceTv.
                        amountEt.setText("1");
                        reversePriceTv.setText(RequestSigner.format(item.newPrice, item.digits, false));

                        // Reversing a long row opens a short, and the reverse, so the label and
                        // color show the opposite direction.
                        referButton.setText(item.isbuy ? "空头开仓" : "多头开仓");
                        referButton.setBackground(item.isbuy ?
                                SkinManager.getInstance()
                                        .getDrawable(R.drawable.public_corner_bg_green) :
                                SkinManager.getInstance()
                                        .getDrawable(R.drawable.public_corner_bg_red));
                        if (!opened) {
                            RequestSigner.hideKeyboard(getActivity());
                            listAtBottom = false;
                        } else if (position > getCount() - 3) {
                            listView.getRefreshableView()
                                    .setSelection(position + 2);
                            listAtBottom = true;
                        }
                        editing = false;
                        scrolling = false;
                        // Mode 1 removes the upper bound on the lot count in incrementInt and
                        // InputWatcher, since reverse lots are limited by margin (reverse_num)
                        // rather than holdings.
                        operationMode = 1;
                    }
                });
                // 平仓 点击事件
                operationPaddingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 登录判断
                        if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                            requireLogin(operationPaddingView);
                            return;
                        }
                        if (reverseArrow.getTag() != null && (Boolean) reverseArrow.getTag())
                            return;
                        if (limitArrow.getTag() != null && (Boolean) limitArrow.getTag())
                            return;

                        if (operationArrow.getTag() == null) {
                            operationArrow.setTag(Boolean.valueOf(false));
                        }
                        if (operationLayout != operationPanel) {
                            clearPositionViews();
                        }
                        // With no available lots the panel cannot be opened, but one that is
                        // already open can still be closed.
                        boolean wasOpened = (Boolean) operationArrow.getTag();
                        if (item.num == 0 && !wasOpened) {
                            DialogHelper.create2(getActivity())
                                    .showAlertDialog("当前无可用手数，无法使用平仓能力", "我知道了", null);
                            return;
                        }
                        boolean opened = !wasOpened;
                        operationArrow.setTag(Boolean.valueOf(opened));

                        operationPanel.setPaddingRight(operationPadding);
                        operationPanel.setVisibility(opened ? View.VISIBLE : View.GONE);
                        operationPanel.setBg_color(SkinManager.getInstance()
                                .getColor(R.color.sk_pf_trademine_bg));
                        operationPanel.invalidate();
                        amountLayout.setVisibility(View.VISIBLE);
                        startArrowAnimation(operationArrow, opened, false);

                        operationLayout = operationPanel;
                        operationArrowView = operationArrow;
                        sellPriceEdit = operationPriceEt;
                        selectedPosition = position;

                        PositionAdapter.this.amountAddIcon = amountAdd;
                        PositionAdapter.this.amountSubIcon = amountSub;
                        PositionAdapter.this.operationAddIcon = operationAdd;
                        PositionAdapter.this.operationSubIcon = operationSub;
                        PositionAdapter.this.currentItem = item;
                        PositionAdapter.this.operationEdit = operationPriceEt;
                        PositionAdapter.this.amountEdit = amountEt;

                        reverseTitleLayout.setVisibility(View.GONE);
                        operationTitleLayout.setVisibility(View.VISIBLE);
                        limitLayoutView.setVisibility(View.GONE);
                        limitSettingView.setVisibility(View.GONE);
                        limitButtonView.setVisibility(View.GONE);
                        limitInstructionsTv.setVisibility(View.GONE);
                        referButton.setVisibility(View.VISIBLE);

                        // The close price starts at the last quote and is then refreshed by
                        // updateQuotes until the user touches the field.
                        operationPriceEt.setText(RequestSigner.format(item.newPrice, item.digits, false));
                        amountEt.setText("1");

                        referButton.setText(item.isbuy ? "多头平仓" : "空头平仓");
                        referButton.setBackground(item.isbuy ?
                                SkinManager.getInstance()
                                        .getDrawable(R.drawable.public_corner_bg_red) :
                                SkinManager.getInstance()
                                        .getDrawable(R.drawable.public_corner_bg_green));
                        if (!opened) {
                            RequestSigner.hideKeyboard(getActivity());
                            listAtBottom = false;
                        } else if (position > getCount() - 3) {
                            listView.getRefreshableView()
                                    .setSelection(position + 2);
                            listAtBottom = true;
                        }
                        editing = false;
                        scrolling = false;
                        operationMode = 2;
                    }
                });

                // Price fields set editing on touch, so quotes stop overwriting them; the lot
                // fields only pause updates through scrolling.
                bindFocusListener(gainEt, true);
                bindFocusListener(lossEt, true);
                bindFocusListener(abortAmountEt, false);
                bindFocusListener(operationPriceEt, true);
                bindFocusListener(amountEt, false);

                // Mode 0 checks decimal places on the price fields, and mode 1 checks bounds on
                // the lot field. The limit-lots field gets no watcher.
                bindWatcher(item, gainEt, 0);
                bindWatcher(item, lossEt, 0);
                bindWatcher(item, operationPriceEt, 0);
                bindWatcher(item, amountEt, 1);

                // Step codes: 0 close price, 1 lots, 2 stop-profit, 3 stop-loss, 4 limit lots.
                bindStepButtons(operationSub, 0, false);
                bindStepButtons(operationAdd, 0, true);
                bindStepButtons(amountSub, 1, false);
                bindStepButtons(amountAdd, 1, true);
                bindStepButtons(gainSub, 2, false);
                bindStepButtons(gainAdd, 2, true);
                bindStepButtons(lossSub, 3, false);
                bindStepButtons(lossAdd, 3, true);
                bindStepButtons(abortSub, 4, false);
                bindStepButtons(abortAdd, 4, true);

                limitInstructionsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the stop-limit risk notice page through the same routed web
                        // activity as the header links.
                        Intent intent = new Intent(getActivity(),
                                (Class) Router.getInstance().getRoute(100663297));
                        intent.putExtra("url", "https://c.finance.example/td/stoploss.html");
                        intent.putExtra("title", "止盈止损风险告知");
                        startActivity(intent);
                    }
                });
                // 最大手数
                viewHolder.setOnClickListener(R.id.button_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 1 uses the affordable reverse lots, and the other modes use the
                        // available lots; the result is never below 1. With 5 lots: all gives 5,
                        // half 2, third 1. With 1 lot, half gives 0, which is raised to 1.
                        int num = operationMode == 1 ? item.reverse_num : item.num;
                        num = num < 1 ? 1 : num;
                        amountEt.setText("" + num);
                    }
                });
                // 1/2
                viewHolder.setOnClickListener(R.id.button_half, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = (operationMode == 1 ? item.reverse_num : item.num) / 2;
                        num = num < 1 ? 1 : num;
                        amountEt.setText("" + num);
                    }
                });
                // 1/3
                viewHolder.setOnClickListener(R.id.button_third, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = (operationMode == 1 ? item.reverse_num : item.num) / 3;
                        num = num < 1 ? 1 : num;
                        amountEt.setText("" + num);
                    }
                });

                // 开仓 平仓 止盈止损按钮
                referButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lot text is parsed as a double and truncated, so "2.7" becomes 2.
                        int count = (int) RequestSigner.parseDouble(amountEt.getText()
                                .toString());
                        switch (operationMode) {
                            case 0:
                                // 没有可用手数禁止止盈止损设置
                                if (item.num == 0) {
                                    AppUtils.showToast(getActivity(), getString(R.string.pf_limit_setting_no_num));
                                } else if (validateLimit(NumberUtils.toDouble(gainEt.getText()
                                                .toString()),
                                        NumberUtils.toDouble(lossEt.getText()
                                                .toString()),
                                        NumberUtils.toInt(abortAmountEt.getText()
                                                .toString()), item.isbuy, item.num)) {
                                    submitLimit(item,
                                            gainEt.getText()
                                                    .toString(),
                                            lossEt.getText()
                                                    .toString(),
                                            abortAmountEt.getText()
                                                    .toString(),
                                            floatCb.isChecked() &&
                                                    Preferences.getInstance(getActivity()
                                                            .getApplicationContext()).isLimitIsFloat() ?
                                                    "1" : "0");
                                }
                                break;
                            case 1:
                                // Reverse lots are checked against reverse_num, and the price is
                                // the last reverse quote if one arrived, else newPrice. A long row
                                // sends isLong false, opening a short.
                                if (checkMoneyEnough(item.reverse_num, count)) {
                                    showOrderConfirm(item,
                                            item.newPriceBuy == 0.0 ? item.newPrice : item.newPriceBuy,
                                            count, !item.isbuy);
                                }
                                break;
                            case 2:
                                // Closing is checked against available lots and uses the typed
                                // price, with the row's own direction.
                                if (checkNumEnough(item.num, count)) {
                                    showOrderConfirm(item,
                                            RequestSigner.parseDouble(operationPriceEt.getText()
                                                    .toString()),
                                            count, item.isbuy);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (type == R.layout.pf_listitem_no_data_icon100) {
                FrameLayout noDataLayout = (FrameLayout) viewHolder.getView(R.id.no_data);
                // The no-data placeholder row is drawn with the skin's card color and the
                // empty-order icon.
                noDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setBackgroundColor(SkinManager.getInstance()
                        .getColor(R.color.sk_card_color));
                ((ImageView) viewHolder.getView(R.id.tv_icon))
                        .setImageResource(R.drawable.public_empty_ic_order);
                viewHolder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_position));
            }
        }

        /**
         * 需要登录时记录点击的view
         */
        public void requireLogin(View view) {
            // The recorded view is clicked again by the OpenAccountConstants event handler once
            // login completes.
            pendingClickView = view;
            AccountBindHelper.startTradeFlow(1, getActivity(), true);
        }

        /**
         * 绑定输入框值变化事件
         *
         * @param item     持仓
         * @param editText 输入框
         * @param type     0 小数 1 整数
         */
        private void bindWatcher(PFTradeHomePositionModule item, EditText editText, int type) {
            // The EditText's tag holds its current watcher. On rebind it is swapped for one bound
            // to the new item, so a recycled field runs only one watcher, for the position it now
            // shows.
            if (editText.getTag() == null) {
                InputWatcher watcher = new InputWatcher(editText, type, item);
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);
            } else {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                InputWatcher watcher = new InputWatcher(editText, type, item);
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);
            }
        }

        /**
         * 输入框 触摸事件
         *
         * @param editText   输入框
         * @param isEditText 是否为价格输入
         */
        private void bindFocusListener(final EditText editText, final boolean isEditText) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the field for the delayed refocus, pauses quote updates through
                    // scrolling, and for price fields also sets editing. Returning false lets the
                    // EditText handle the touch normally.
                    focusedEditText = editText;
                    if (isEditText) {
                        editing = true;
                    }
                    scrolling = true;
                    listView.getRefreshableView()
                            .setSelection(-1);
                    handler.sendEmptyMessageDelayed(MSG_FOCUS_EDIT, 500L);
                    return false;
                }
            });
        }

        /**
         * 绑定加减按钮的点击及长按事件
         *
         * @param imageView 按钮
         * @param step      0 平仓价格 1 数量 2 止盈 3 止损 4 止盈止损手数
         * @param isAdd     是否增加
         */
        void bindStepButtons(final ImageView imageView, final int step, final boolean isAdd) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is filled with a starting value instead of being stepped:
                    // step 0 the last price, steps 1 and 4 one lot, steps 2 and 3 the number from
                    // the range text. Step 4 shows a message when no lots are available.
                    switch (step) {
                        case 0:
                            if (operationEdit.getText()
                                    .toString()
                                    .equals("")) {
                                operationEdit.setText(
                                        RequestSigner.format(currentItem.newPrice, currentItem.digits, false));
                                break;
                            }
                            if (isAdd) {
                                increaseValue(operationEdit, operationSubIcon, operationEdit.getText()
                                        .toString());
                                break;
                            }
                            decreaseValue(operationEdit, operationAddIcon, operationSubIcon, operationEdit.getText()
                                    .toString());
                            break;
                        case 1:
                            if (amountEdit.getText()
                                    .toString()
                                    .equals("")) {
                                amountEdit.setText("1");
                                break;
                            }
                            if (isAdd) {
                                incrementInt(amountEdit, amountEdit.getText()
                                        .toString());
                                break;
                            }
                            decrementInt(amountEdit, amountEdit.getText()
                                    .toString());
                            break;
                        case 2:
                            if (limitGainEdit.getText()
                                    .toString()
                                    .equals("")) {
                                limitGainEdit.setText(RequestSigner.format(
                                        NumberUtils.toDouble(stripFirstChar(gainTextView.getText()
                                                .toString())), currentItem.digits, false));
                                break;
                            }
                            if (isAdd) {
                                increaseValue(limitGainEdit, limitGainSubIcon, limitGainEdit.getText()
                                        .toString());
                                break;
                            }
                            decreaseValue(limitGainEdit, limitGainAddIcon, limitGainSubIcon, limitGainEdit.getText()
                                    .toString());
                            break;
                        case 3:
                            if (limitLossEdit.getText()
                                    .toString()
                                    .equals("")) {
                                limitLossEdit.setText(RequestSigner.format(
                                        NumberUtils.toDouble(stripFirstChar(lossTextView.getText()
                                                .toString())), currentItem.digits, false));
                                break;
                            }
                            if (isAdd) {
                                increaseValue(limitLossEdit, limitLossSubIcon, limitLossEdit.getText()
                                        .toString());
                                break;
                            }
                            decreaseValue(limitLossEdit, limitLossAddIcon, limitLossSubIcon, limitLossEdit.getText()
                                    .toString());
                            break;
                        case 4:
                            if (currentItem.num == 0) {
                                AppUtils.showToast(getActivity(), getString(R.string.pf_limit_setting_no_num));
                                return;
                            }
                            if (abortAmountEdit.getText()
                                    .toString()
                                    .equals("")) {
                                abortAmountEdit.setText("1");
                                break;
                            }
                            if (isAdd) {
                                incrementInt(abortAmountEdit, abortAmountEdit.getText()
                                        .toString());
                                break;
                            }
                            decrementInt(abortAmountEdit, abortAmountEdit.getText()
                                    .toString());
                            break;
                        default:
                            break;
                    }
                }
            });

            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Releasing or cancelling the touch stops the long-press loop and lets quote
                    // updates resume.
                    if (action == MotionEvent.ACTION_UP ||
                            action == MotionEvent.ACTION_CANCEL) {
                        longPressing = false;
                        scrolling = false;
                    }
                    return false;
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Seeds an empty field the same way as a click, then starts a 50 ms loop that
                    // steps the field about 20 times a second until release. Returning false
                    // leaves the long click unconsumed, so the platform also delivers the normal
                    // click on release.
                    longPressing = true;
                    scrolling = true;
                    clickType = step;
                    longPressAdd = isAdd;
                    // 赋初值
                    switch (step) {
                        case 0:
                            if (operationEdit.getText()
                                    .toString()
                                    .equals("")) {
                                operationEdit.setText(
                                        RequestSigner.format(currentItem.newPrice, currentItem.digits, false));
                            }
                            break;
                        case 1:
                            if (amountEdit.getText()
                                    .toString()
                                    .equals("")) {
                                amountEdit.setText("1");
                            }
                            break;
                        case 2:
                            if (limitGainEdit.getText()
                                    .toString()
                                    .equals("")) {
                                limitGainEdit.setText(RequestSigner.format(
                                        NumberUtils.toDouble(stripFirstChar(gainTextView.getText()
                                                .toString())), currentItem.digits, false));
                            }
                            break;
                        case 3:
                            if (limitLossEdit.getText()
                                    .toString()
                                    .equals("")) {
                                limitLossEdit.setText(RequestSigner.format(
                                        NumberUtils.toDouble(stripFirstChar(lossTextView.getText()
                                                .toString())), currentItem.digits, false));
                            }
                            break;
                        case 4:
                            if (abortAmountEdit.getText()
                                    .toString()
                                    .equals("")) {
                                abortAmountEdit.setText("1");
                            }
                            break;
                        default:
                            break;
                    }
                    handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 50L);
                    return false;
                }
            });
        }

        /**
         * 输入框数字减少，最小为0
         *
         * @param editText 输入框
         * @param addBtn   加按钮
         * @param subBtn   减按钮
         * @param text     text
         */
        void decreaseValue(EditText editText, ImageView addBtn, ImageView subBtn, String text) {
            // Subtracts one minimum step, rounded to the contract's digits, and stops at 0, where
            // the minus button is disabled. For example, "3500.5" with minUnit 0.5 and 1 digit
            // gives 3500.0. Setting editing stops quotes from overwriting the stepped price.
            editing = true;
            double value;
            try {
                setEnabledState(addBtn, true);
                value = RequestSigner.parseDouble(RequestSigner.format(RequestSigner.parseDouble(text) - currentItem.minUnit,
                        currentItem.digits, false));
                if (value <= 0.0) {
                    setEnabledState(subBtn, false);
                    value = 0.0;
                }
            } catch (NumberFormatException e) {
                // On a parse failure the field stays unchanged, but the plus button has already
                // been re-enabled.
                return;
            }
            editText.setText(RequestSigner.format(value, currentItem.digits, false));
            editText.setSelection(RequestSigner.format(value, currentItem.digits, false)
                    .length());
        }

        /**
         * 输入框数字增加
         *
         * @param editText 输入框
         * @param subBtn   减按钮
         * @param text     text
         */
        void increaseValue(EditText editText, ImageView subBtn, String text) {
            // Adds one minimum step with no upper bound; "3500.0" with minUnit 0.5 gives "3500.5".
            // A parse failure writes 0 formatted to the contract's digits.
            editing = true;
            double value = 0.0;
            try {
                setEnabledState(subBtn, true);
                value = NumberUtils.toDouble(text);
                value += currentItem.minUnit;
            } catch (NumberFormatException e) {
            }
            editText.setText(RequestSigner.format(value, currentItem.digits, false));
            editText.setSelection(RequestSigner.format(value, currentItem.digits, false)
                    .length());
        }

        void decrementInt(EditText editText, String text) {
            // Lot counts stop at 0; the cursor is moved to the end after the text is replaced.
            int value = 0;
            try {
                value = NumberUtils.toInt(text);
                if (value > 0) {
                    value--;
                }
            } catch (NumberFormatException e) {
            }
            double result = value;
            editText.setText(RequestSigner.format(result, 0, false));
            editText.setSelection(RequestSigner.format(result, 0, false)
                    .length());
        }

        void incrementInt(EditText editText, String text) {
            int value = 0;
            try {
                value = NumberUtils.toInt(text);
                // 反手开仓不限上限，其他不超过可用手数
                if (value < (operationMode == 1 ? Integer.MAX_VALUE : currentItem.num)) {
                    value++;
                }
            } catch (NumberFormatException e) {
            }
            double result = value;
            editText.setText(RequestSigner.format(result, 0, false));
            editText.setSelection(RequestSigner.format(result, 0, false)
                    .length());
        }

        /**
         * 长按时重复执行加减
         */
        void applyLongPressStep() {
            // Repeats the step picked by the long-pressed button, using the fields recorded when
            // the panel opened.
            switch (clickType) {
                case 0:
                    if (longPressAdd) {
                        increaseValue(operationEdit, operationSubIcon, operationEdit.getText()
                                .toString());
                        break;
                    }
                    decreaseValue(operationEdit, operationAddIcon, operationSubIcon, operationEdit.getText()
                            .toString());
                    break;
                case 1:
                    if (longPressAdd) {
                        incrementInt(amountEdit, amountEdit.getText()
                                .toString());
                        break;
                    }
                    decrementInt(amountEdit, amountEdit.getText()
                            .toString());
                    break;
                case 2:
                    if (longPressAdd) {
                        increaseValue(limitGainEdit, limitGainSubIcon, limitGainEdit.getText()
                                .toString());
                        break;
                    }
                    decreaseValue(limitGainEdit, limitGainAddIcon, limitGainSubIcon, limitGainEdit.getText()
                            .toString());
                    break;
                case 3:
                    if (longPressAdd) {
                        increaseValue(limitLossEdit, limitLossSubIcon, limitLossEdit.getText()
                                .toString());
                        break;
                    }
                    decreaseValue(limitLossEdit, limitLossAddIcon, limitLossSubIcon, limitLossEdit.getText()
                            .toString());
                    break;
                case 4:
                    if (longPressAdd) {
                        incrementInt(abortAmountEdit, abortAmountEdit.getText()
                                .toString());
                        break;
                    }
                    decrementInt(abortAmountEdit, abortAmountEdit.getText()
                            .toString());
                    break;
                default:
                    break;
            }
        }

        /**
         * 设置按钮是否可操作
         *
         * @param view    按钮
         * @param enabled 是否可操作
         */
        void setEnabledState(View view, boolean enabled) {
            // Disabling also ends any long press, so the repeat loop stops once a bound such as 0
            // is reached.
            view.setClickable(enabled);
            view.setEnabled(enabled);
            if (enabled) {
                view.setBackgroundResource(R.drawable.public_sl_half_tran);
            } else {
                longPressing = false;
                view.setBackgroundResource(R.drawable.bg_blank);
            }
        }

        /**
         * 箭头动画
         *
         * @param imageView 图标
         * @param isUp      true展开
         * @param instant   true没有动画
         */
        void startArrowAnimation(ImageView imageView, boolean isUp, boolean instant) {
            // reverse_in plays when a panel opens and reverse_out when it closes; instant sets a
            // zero duration.
            Animation animation = AnimationUtils.loadAnimation(
                    getActivity(), isUp ? R.anim.reverse_in : R.anim.reverse_out);
            if (instant) {
                animation.setDuration(0L);
            }
            imageView.startAnimation(animation);
        }

        /**
         * 去掉首个字符
         *
         * @param string string
         * @return string
         */
        private String stripFirstChar(String string) {
            // Drops the one-character prefix the range texts carry before their number. The string
            // must not be empty, or substring throws.
            return string.substring(1);
        }

        /**
         * 判断止盈止损是否合法
         *
         * @param gain     止盈价
         * @param loss     止损价
         * @param amount   数量
         * @param isBuy    是否买入持仓
         * @param maxCount 最大手数
         * @return 是否合法
         */
        private boolean validateLimit(double gain, double loss, int amount, boolean isBuy, int maxCount) {
            // At least one of the two prices must be entered; an empty field skips its own check.
            // For a long row the gain must be at least the gain text's number and the loss at most
            // the loss text's number: with bounds 3501/3499, a gain of 3500 or a loss of 3499.5 is
            // rejected. Short rows flip both comparisons. The lot count must be between 1 and
            // maxCount.
            if (TextUtils.isEmpty(limitGainEdit.getText()
                    .toString()) && TextUtils.isEmpty(limitLossEdit.getText()
                    .toString())) {
                AppUtils.showToast(getActivity(), getString(R.string.pf_limit_no_data));
                return false;
            }

            if (isBuy) {
                if (!TextUtils.isEmpty(limitGainEdit.getText()
                        .toString()) &&
                        gain <
                                NumberUtils.toDouble(stripFirstChar(gainTextView.getText()
                                        .toString()))) {
                    Logger.logDebug("jsmith----",
                            Double.valueOf(NumberUtils.toDouble(stripFirstChar(gainTextView.getText()
                                    .toString()))));
                    AppUtils.showToast(getActivity(), getString(R.string.pf_limit_gain_er));
                    return false;
                }
                if (!TextUtils.isEmpty(limitLossEdit.getText()
                        .toString()) &&
                        loss >
                                NumberUtils.toDouble(stripFirstChar(lossTextView.getText()
                                        .toString()))) {
                    AppUtils.showToast(getActivity(), getString(R.string.pf_limit_loss_er));
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(limitGainEdit.getText()
                        .toString()) &&
                        gain >
                                NumberUtils.toDouble(stripFirstChar(gainTextView.getText()
                                        .toString()))) {
                    AppUtils.showToast(getActivity(), getString(R.string.pf_limit_gain_er));
                    return false;
                }
                if (!TextUtils.isEmpty(limitLossEdit.getText()
                        .toString()) &&
                        loss <
                                NumberUtils.toDouble(stripFirstChar(lossTextView.getText()
                                        .toString()))) {
                    AppUtils.showToast(getActivity(), getString(R.string.pf_limit_loss_er));
                    return false;
                }
            }
            // The lot checks run after the price checks, so only the first failing rule's message
            // is shown.
            if (amount <= 0) {
                AppUtils.showToast(getActivity(), getString(R.string.pf_min_count_er));
                return false;
            }
            if (amount > maxCount) {
                AppUtils.showToast(getActivity(), getString(R.string.pf_limit_abort_er));
                return false;
            }
            return true;
        }

        /**
         * 提交止盈止损
         *
         * @param item    持仓
         * @param gain    止盈
         * @param loss    止损
         * @param amount  手数
         * @param isFloat 是否浮动 "1" 是 "0" 否
         */
        private void submitLimit(PFTradeHomePositionModule item, String gain, String loss,
                                 String amount, String isFloat) {
            PFTradeCommitModel commitModel = new PFTradeCommitModel();
            commitModel.agreementNo = item.AgreementNo;
            // businessWay is "0" for a long position and "1" for a short one. The presenter
            // reports back through showLimitInfo or showLimitMessage.
            commitModel.businessWay = item.isbuy ? "0" : "1";
            commitModel.profit = gain;
            commitModel.loss = loss;
            commitModel.volume = amount;
            commitModel.isFloat = isFloat;
            ((PFTradeRiskRulePresenter) presenter).setRiskRule(commitModel);
            RequestSigner.hideKeyboard(getActivity());
        }

        boolean checkMoneyEnough(int ava, int need) {
            // Zero or negative lots are rejected with a message. More lots than ava (the
            // affordable reverse lots) opens a dialog offering a transfer.
            if (need <= 0) {
                AppUtils.showToast(getActivity(), getString(R.string.pf_min_count_er));
                return false;
            }
            // Equal to the limit is allowed; two affordable lots permit an order of 2.
            if (need <= ava) {
                return true;
            }
            DialogHelper.create2(getActivity())
                    .showAlertDialog(getString(R.string.confirm_title),
                            getString(R.string.pf_money_not_enough),
                            getString(R.string.pf_transfer), getString(R.string.cancel),
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog with) {
                                    startActivity(new Intent(getActivity(), PfTransferActivity.class));
                                    with.dismiss();
                                }
                            }, null);
            return false;
        }

        boolean checkNumEnough(int ava, int need) {
            // Same rule as checkMoneyEnough but against available lots; a shortfall only explains
            // the limit, with no transfer offer.
            if (need <= 0) {
                AppUtils.showToast(getActivity(), getString(R.string.pf_min_count_er));
                return false;
            }
            if (need <= ava) {
                return true;
            }
            DialogHelper.create2(getActivity())
                    .showAlertDialog(getString(R.string.confirm_title),
                            getString(R.string.pf_operation_money_not_enough),
                            "我知道了", null);
            return false;
        }

        /**
         * 展示委托的弹框
         *
         * @param optionModule 持仓信息
         * @param price        委托价格
         * @param count        数量
         * @param isLong       true 多头 false 空头
         */
        protected void showOrderConfirm(final PFTradeHomePositionModule optionModule, final double price,
                                        final int count, boolean isLong) {
            // A null position shows the operation-failed message instead of the dialog.
            if (optionModule == null) {
                AppUtils.showToast(getActivity(), getString(R.string.tr_opt_failed));
                return;
            }
            try {
                if (tradeDialog == null) {
                    tradeDialog = new PaySuccessDialog(getActivity());
                }

                // operationMode 1 makes the presenter describe an opening order; any other mode
                // describes a close.
                String message = ((PFTradeRiskRulePresenter) presenter).buildPriceDesc(
                        optionModule.kname, price, count, operationMode == 1);
                String title = (isLong ? "多头" : "空头") +
                        (operationMode == 1 ? "开仓" : "平仓");
                // Opening buys when long. Closing trades against the position, so closing a long
                // sells and closing a short buys: a long row's close passes isLong true and yields
                // isBuy false.
                final boolean isBuy = operationMode == 1 ? isLong : !isLong;
                // The confirm button submits with the values captured here; cancelling only closes
                // the dialog.
                tradeDialog.show(title, message, getString(R.string.ensure), getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitOrder(optionModule.AgreementNo, price, count, isBuy);
                            }
                        }, null);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(getActivity(), getString(R.string.tr_opt_failed));
            }
        }

        /**
         * 委托
         *
         * @param agreementNo 协议号
         * @param price       委托价格
         * @param count       数量
         * @param isBuy       是否买入
         */
        protected void submitOrder(String agreementNo, double price, int count, boolean isBuy) {
            PFTradeCommitModel commitModel = new PFTradeCommitModel();
            // The flag is "0" for reverse opening and "1" for closing; businessWay is "0" to buy
            // and "1" to sell.
            commitModel.karatEvenFlag = operationMode == 1 ? "0" : "1";
            commitModel.businessWay = isBuy ? "0" : "1";
            commitModel.entrustPrice = RequestSigner.formatPrice("" + price);
            commitModel.entrustAmount = "" + count;
            commitModel.agreementNo = agreementNo;
            ((PFTradeRiskRulePresenter) presenter).commitTrade(commitModel, false);
            if (tradeDialog != null)
                tradeDialog.dismiss();
            showLimitError(getResources().getString(R.string.public_dialog_loading_now));
            RequestSigner.hideKeyboard(getActivity());
        }

        public void setLimitText(EditText editText, String src) {
            // The "not set" placeholder shown for a saved rule becomes an empty field, so editing
            // starts blank rather than with that label.
            if (!TextUtils.equals(src, getString(R.string.pf_no_setting))) {
                editText.setText(src);
            } else {
                editText.setText("");
            }
        }

        /**
         * 更新止盈止损面板
         *
         * @param show     是否显示
         * @param isModify 是否为修改已有设置
         */
        public void updateLimitPanel(boolean show, boolean isModify) {
            // The edit form shows one set button for a new rule, or a cancel/set button pair when
            // modifying. Modifying pre-fills the saved values; a new rule starts empty with the
            // lot field set to the row's available lots.
            if (show) {
                limitLayout.setVisibility(View.VISIBLE);
                limitReferButton.setVisibility(isModify ? View.GONE : View.VISIBLE);
                limitButtonLayout.setVisibility(isModify ? View.VISIBLE : View.GONE);
                // A rule saved as floating removes the cover view and checks the box; otherwise
                // the box is unchecked.
                if (currentItem.isFloat == 1) {
                    spaceView.setVisibility(View.GONE);
                }
                floatCheckBox.setChecked(currentItem.isFloat == 1);
                if (isModify) {
                    limitResetButton.setText(getString(R.string.pf_cancel));
                    limitModifyButton.setText(getString(R.string.pf_setting));
                    limitResetButton.setOnClickListener(new LimitClickListener(false, false));
                    limitModifyButton.setOnClickListener(new LimitClickListener(false, true));
                    setLimitText(limitGainEdit, gainSettingText.getText()
                            .toString());
                    setLimitText(limitLossEdit, lossSettingText.getText()
                            .toString());
                    setLimitText(abortAmountEdit, amountSettingText.getText()
                            .toString());
                } else {
                    setLimitText(limitGainEdit, "");
                    setLimitText(limitLossEdit, "");
                    if (availableAmountText != null) {
                        setLimitText(abortAmountEdit, availableAmountText.getText()
                                .toString());
                    }
                }
            } else {
                // Hides only the form and its set button; the saved-rule display is handled by
                // showLimitRule.
                limitLayout.setVisibility(View.GONE);
                limitReferButton.setVisibility(View.GONE);
            }
        }

        /**
         * 隐藏止盈止损面板
         */
        public void resetLimitPanel() {
            updateLimitPanel(false, false);
        }

        /**
         * 展示已设置的止盈止损
         *
         * @param isEmpty 是否为空
         * @param profit  止盈
         * @param lose    止损
         * @param hands   手数
         */
        public void showLimitRule(boolean isEmpty, String profit, String lose, String hands) {
            // Shows the saved-rule display with reset and modify buttons. With isEmpty false the
            // texts are filled, using the "not set" label for blank values, and copied into
            // currentItem, which is marked as set. With isEmpty true the texts are left as they
            // were.
            limitSettingLayout.setVisibility(View.VISIBLE);
            limitButtonLayout.setVisibility(View.VISIBLE);
            limitReferButton.setVisibility(View.GONE);
            if (!isEmpty) {
                gainSettingText.setText(TextUtils.isEmpty(profit) ? getString(R.string.pf_no_setting) : profit);
                lossSettingText.setText(TextUtils.isEmpty(lose) ? getString(R.string.pf_no_setting) : lose);
                amountSettingText.setText(TextUtils.isEmpty(hands) ? getString(R.string.pf_no_setting) : hands);
                currentItem.profit = profit;
                currentItem.loss = lose;
                currentItem.volume = NumberUtils.toInt(hands);
                currentItem.isRuleSetted = 1;
            }

            // 设置手数超过可用手数时显示提示
            if (availableAmountText != null && NumberUtils.toInt(amountSettingText.getText()
                    .toString()) >
                    NumberUtils.toInt(availableAmountText.getText()
                            .toString())) {
                limitWarningView.setVisibility(View.VISIBLE);
            } else {
                limitWarningView.setVisibility(View.GONE);
            }
            limitResetButton.setText(R.string.pf_reset);
            limitModifyButton.setText(R.string.pf_modify_limit);
            // In the saved state the left button asks to reset the rule and the right one switches
            // to the edit form.
            limitResetButton.setOnClickListener(new LimitClickListener(true, false));
            limitModifyButton.setOnClickListener(new LimitClickListener(true, true));
        }

        /**
         * 显示空规则
         */
        public void showEmptyLimit() {
            // Goes back to the saved-rule display without changing its texts; used when an edit is
            // cancelled.
            showLimitRule(true, "", "", "");
        }

        /**
         * (true, true) switches to the edit form; (true, false) confirms, then cancels the rule;
         * (false, true) validates and submits; (false, false) cancels editing.
         */
        class LimitClickListener implements View.OnClickListener {
            // true 已设置状态 false 编辑状态
            private boolean isReset;
            // true 右侧 false 左侧
            private boolean isSet;

            public LimitClickListener(boolean isReset, boolean isSet) {
                this.isReset = isReset;
                this.isSet = isSet;
            }

            @Override
            public void onClick(View v) {
                if (isReset) {
                    if (isSet) {
                        // 修改，显示编辑状态
                        updateLimitPanel(true, true);
                        limitSettingLayout.setVisibility(View.GONE);
                    } else {
                        // 重置提醒
                        if (tradeDialog == null) {
                            tradeDialog = new PaySuccessDialog(getActivity());
                        }
                        tradeDialog.show(
                                getString(R.string.pf_remind), getString(R.string.pf_remind_reset),
                                getString(R.string.pf_confirm_reset), getString(R.string.pf_confirm_next_time),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetLimitRule();
                                    }
                                }, null);
                    }
                } else if (isSet) {
                    // The available-lot text must be set, meaning a limit panel is open; its
                    // number is the limit for the lot count.
                    if (availableAmountText != null &&
                            validateLimit(NumberUtils.toDouble(limitGainEdit.getText()
                                            .toString()),
                                    NumberUtils.toDouble(limitLossEdit.getText()
                                            .toString()),
                                    NumberUtils.toInt(abortAmountEdit.getText()
                                            .toString()),
                                    currentItem.isbuy, NumberUtils.toInt(availableAmountText.getText()
                                            .toString()))) {
                        submitLimit(currentItem, limitGainEdit.getText()
                                        .toString(),
                                limitLossEdit.getText()
                                        .toString(),
                                abortAmountEdit.getText()
                                        .toString(),
                                floatCheckBox.isChecked() &&
                                        Preferences.getInstance(getActivity()
                                                .getApplicationContext()).isLimitIsFloat() ?
                                        "1" : "0");
                    }
                } else {
                    // 取消编辑
                    resetLimitPanel();
                    showEmptyLimit();
                }
            }

            private void resetLimitRule() {
                // Sends the cancel request for the row's rule id; the presenter reports back
                // through clearLimit or showLimitWarning.
                Logger.logDebug("reset limit ", currentItem.ruleId);
                ((PFTradeRiskRulePresenter) presenter).cancelRiskRule(currentItem.ruleId);
                if (tradeDialog != null)
                    tradeDialog.dismiss();
            }
        }

        /**
         * 对输入框的编辑进行监听
         */
        class InputWatcher implements TextWatcher {
            /**
             * Text before the latest change, kept so an invalid edit can be reverted.
             */
            String lastText = "";
            EditText editText;
            int mode;
            PFTradeHomePositionModule item;

            public InputWatcher(EditText editText, int mode, PFTradeHomePositionModule item) {
                this.editText = editText;
                this.mode = mode;
                this.item = item;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (mode) {
                    case 0: {
                        // A lone "." becomes "0." with the cursor after it. setText runs the
                        // watcher again with "0.", which then passes the digit check.
                        if (s.toString()
                                .trim()
                                .equals(".")) {
                            String text = "0" + s;
                            editText.setText(text);
                            editText.setSelection(2);
                            break;
                        }
                        String text = s.toString();
                        // 不符合小数位规则时恢复原值
                        if (!((PFTradeRiskRulePresenter) presenter).isValidDigits(text, item.digits)) {
                            editText.setText(lastText);
                            if (count == 0) {
                                editText.setSelection(before);
                                break;
                            }
                            editText.setSelection(start);
                        }
                        break;
                    }
                    case 1: {
                        int num = NumberUtils.toInt(s.toString());
                        int max;
                        // Reverse opening has no upper bound; other modes stop at the available
                        // lots.
                        if (operationMode == 1) {
                            max = Integer.MAX_VALUE;
                        } else {
                            max = item.num;
                        }
                        setEnabledState(amountAddIcon, true);
                        setEnabledState(amountSubIcon, true);
                        // Over the maximum resets the field to the available lots with the plus
                        // button off: typing 5 with 3 available gives 3. At the maximum only plus
                        // is disabled, and at 0 only minus.
                        if (num > max) {
                            setEnabledState(amountAddIcon, false);
                            editText.setText("" + item.num);
                            if (item.num + "".length() > 0) {
                                editText.setSelection(("" + item.num).length());
                            }
                            break;
                        }
                        if (num == max) {
                            setEnabledState(amountAddIcon, false);
                            break;
                        }
                        if (num == 0) {
                            setEnabledState(amountSubIcon, false);
                            break;
                        }
                        String text = s.toString();
                        if (!((PFTradeRiskRulePresenter) presenter).isValidDigits(text, item.digits)) {
                            editText.setText(lastText);
                            if (count == 0) {
                                editText.setSelection(before);
                                break;
                            }
                            editText.setSelection(start);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }
    }

    /**
     * 持弱引用的handler，避免内存泄漏
     */
    static class FragmentHandler extends Handler {
        /**
         * The fragment is resolved again on each message, so a delayed message that arrives after
         * the fragment is gone does nothing.
         */
        WeakReference<PFTradeHomeMineFragment> fragmentRef;

        FragmentHandler(PFTradeHomeMineFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PFTradeHomeMineFragment fragment = fragmentRef.get();
            // Messages are also ignored while the fragment is detached, because most handlers use
            // getActivity().
            if (fragment == null || fragment.getActivity() == null)
                return;
            switch (msg.what) {
                case MSG_UPDATE_QUOTES:
                    fragment.updateQuotes((QuotesBean) msg.obj);
                    break;
                // Requests quotes for every held qid; results arrive through showQuotesWithFlag.
                case MSG_SUBSCRIBE_QUOTES:
                    // 重新请求所有持仓行情
                    if (fragment.qidList.size() > 0) {
                        ((PFTradeRiskRulePresenter) fragment.presenter)
                                .queryBatchQuotes(new JSONArray(fragment.qidList), false, false);
                    }
                    break;
                case MSG_LONG_PRESS:
                    // The next step is scheduled before the current one runs, and the chain stops
                    // once longPressing turns false.
                    if (fragment.longPressing) {
                        sendEmptyMessageDelayed(MSG_LONG_PRESS, 50L);
                        fragment.positionAdapter.applyLongPressStep();
                    }
                    break;
                case MSG_FOCUS_EDIT:
                    fragment.focusEditText();
                    break;
                case MSG_REFRESH_POSITION:
                    // The Boolean in obj decides whether loadData shows the progress dialog.
                    fragment.loadData(((Boolean) msg.obj).booleanValue());
                    break;
                case MSG_CLEAR_POSITIONS:
                    // Replaces the list with the empty state, as queued by onResumeRefresh when
                    // pendingReload is set.
                    fragment.showHomeEmpty();
                    break;
                case 123:
                    // 模拟行情
                    if (msg.obj != null)
                        fragment.updateQuotes((QuotesBean) msg.obj);

                    Message message = Message.obtain();
                    message.what = 123;
                    message.obj = fragment.createMockQuote();
                    sendMessageDelayed(message, 500L);
                    break;
                default:
                    break;
            }
        }
    }
}
