/*
 * Runs the portrait detail screen for one quote. It reads the quote id, the sibling quotes and an
 * optional chart period from the intent, then draws the header, chart, order book, defer panel and
 * tabbed pager, and sends trade buttons to the matching order popup or account flow. Quote and BBR
 * updates that arrive while the page or pager is moving are parked in mCacheQuotesBean and
 * pendingBbr, and flushCachedData replays them once motion stops. Timer and listener work reaches
 * the UI through MessageHandler. Switching quotes resets paging, bean, tabs and subscriptions
 * before reloading, and any open order popup locks the title arrows until it is dismissed.
 */
package org.veltarel.finance.active.markets.quotes;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.loader.SkinManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.widget.PublishMenuPopup;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.analytics.EventTracker;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.StorageUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.pulltorefresh.MarketAreas;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.indicator.ChooseIndicatorRemindFragment;
import org.veltarel.finance.active.tools.defer.DeferActivity;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.boc.accumulationgold.AccountStateUtils;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGLoginActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenOrBindNoticeActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.widget.TradeOrderPopup;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.CancelRefreshEvent;
import org.veltarel.finance.event.IndexHolder;
import org.veltarel.finance.event.IntentHolder;
import org.veltarel.finance.event.ItemsHolder;
import org.veltarel.finance.event.PublishCircleEvent;
import org.veltarel.finance.event.ReloadQuotesEvent;
import org.veltarel.finance.futures.activities.ZDFuturesOpenOrBindNoticeActivity;
import org.veltarel.finance.futures.adapters.TradeAccess;
import org.veltarel.finance.futures.adapters.XjyTradeAccess;
import org.veltarel.finance.futures.adapters.ZdfTradeAccess;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.futures.events.FlagEvent;
import org.veltarel.finance.futures.widget.TradeOrderPopWindow;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.simulation.account.AccountOpener;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.event.TdStatusEvent;
import org.veltarel.finance.spdb.event.TradeChannelEvent;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeDeferModel;
import org.veltarel.finance.spdb.models.StringIntPair;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.trade.event.TradeEnterEvent;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.LivingTradeOperateMsg;
import org.veltarel.finance.trade.modules.QuoteADModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.CurQuoteLayout;
import org.veltarel.finance.trade.widget.TradePriceTenLayout;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * Extends the shared quote screen with portrait-only layout, trade entry and BBR/defer handling.
 * It listens to the app bar offset to swap the collapsed subtitle, and it receives defer/volume
 * results from PFTradePresenter through DeferAndVolView.
 */
public class QuotesTradeActivity extends QuotesBaseActivity implements AppBarLayout.OnOffsetChangedListener,
        DeferAndVolView {
    /**
     * Message codes handled by MessageHandler. DELAY is posted by RefreshTimerTask. REFRESH_BBR
     * and UPDATE_BBR carry a BBRBean in msg.obj, REFRESH_DEFER_DELIVER carries a
     * PFTradeDeferModel, and REFRESH_DEFER only triggers a load.
     */
    public static final int DELAY = 981;
    private static final int REFRESH_BBR = 982;
    private static final int REFRESH_DEFER = 983;
    private static final int REFRESH_DEFER_DELIVER = 984;
    private static final int UPDATE_BBR = 987;

    /**
     * The field is static, so every instance shares it. onCreate resets it to 30 and
     * QuotesDetailSuccess measures it once per instance from the wider of the buy and top price
     * text plus 3dp.
     */
    public static float rWidth = 30.0F;

    /**
     * Created in initTradeWidgets. A REFRESH_DEFER message calls its loadDeferAndVol with this
     * activity as the view, and results come back through onDeferAndVolSuccess.
     */
    private PFTradePresenter tradeBoxManager;

    /**
     * Set by onEvent(IntentHolder). onResume consumes it once: it replays handleIntent with it,
     * then clears it.
     */
    Intent pendingIntent;// 通知跳转

    // 盘口tab
    private ArrayList<TextRange> msgTabs;
    /**
     * Built lazily in setupDiscussionTabs and reused, so switching quotes only changes which of
     * these tabs are listed, not the objects themselves.
     */
    private TextRange discussionTab;
    private TextRange analysisTab;
    private TextRange tradeDetailTab;
    private TextRange emotionTab;
    private TextRange ruleTab;

    Unbinder unbinder;

    /**
     * Kept in a field so the ad click listener reads the most recent ad. The listener does nothing
     * when this is null.
     */
    private QuoteADModel quoteAdModel;

    /**
     * The header gets its top padding from setHeaderPadding so content starts below the status
     * bar.
     */
    @BindView(R.id.fl_quote_header)
    FrameLayout fl_quote_header;// 行情头部的framelayout

    @BindView(R.id.view_stub_ad)
    ViewStub ad_stub;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;// 标题布局
    @BindView(R.id.tv_main)
    CustomButton tv_main;// 主力合约标题
    @BindView(R.id.public_tb_tv_title)
    TextView tv_titleTop;

    @BindView(R.id.iv_title_left)
    TextView iv_left;// 标题左按钮
    @BindView(R.id.iv_title_right)
    TextView iv_right;// 标题右按钮
    @BindView(R.id.tv_openArea)
    TextView tv_openArea;
    @BindView(R.id.tv_sub_title_quotes)
    TextView tv_subTitleQuotes;

    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;// 全屏按钮

    @BindView(R.id.lly_remind)
    ConstraintLayout llyRemind;// 提醒布局
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.iv_remind_more)
    ImageView iv_remindMore;// 提醒更多
    @BindView(R.id.llyt_bottom_bar)
    ConstraintLayout llyt_bottom_bar;// 底部布局
    @BindView(R.id.ll_compare)
    LinearLayout ll_compare;// 对比
    @BindView(R.id.tv_compare)
    TextView tv_compare;// 对比按钮
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;// 根容器
    @BindView(R.id.ll_account)
    LinearLayout llAccount;// 账户
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_more_desc)
    TextView mTvMoreLabel;
    @BindView(R.id.layout_more)
    LinearLayout layout_more;

    @BindView(R.id.iv_more_bg)
    TextView mIvMoreBg;
    @BindView(R.id.iv_indicator)
    ImageView mIvIndicator;
    @BindView(R.id.cl_more)
    ConstraintLayout cl_more;

    @BindView(R.id.titleBar)
    RelativeLayout layout_titleBar;// 标题栏

    @BindView(R.id.view_line)
    View view_line;// 分割线
    @BindView(R.id.cg_line)
    View viewCGLine;// cg线
    @BindView(R.id.view_line_similate)
    View view_line_similate;
    @BindView(R.id.view_line_compare)
    View view_line_compare;

    /**
     * Filled by splitTabLabels from strings. At most the first six periods go to the tab strip and
     * the rest go to moreLabels, which the more popup shows.
     */
    private String[] tabLabels;// 周期tab
    private String[] moreLabels;// 更多里的周期
    /**
     * The order matters. Option tab positions index this array, and a single tap on the lower
     * chart area cycles currIndicatorType modulo 8, which is this array's length.
     */
    private String[] indicatorNames;
    /**
     * A position p in leftOption maps to indicator type p + 100 in changeLeftOption, and
     * currLeftIndicatorType % 100 maps a type back to a tab position.
     */
    private String[] leftIndicatorNames;

    @BindView(R.id.segment_button)
    GKDTabLayout scrollButton;// tab

    @BindView(R.id.left_option)
    GKDTabLayout leftOption;// 重叠指标
    @BindView(R.id.option)
    GKDTabLayout option;// 底部副图指标

    @BindView(R.id.view_dash_line)
    ImageView view_dash_line;//副图虚线

    @BindView(R.id.view_pager)
    QuotesViewPager quotesViewPager;

    @BindView(R.id.tab_msg)
    GKDTabLayout tabMsg;

    @BindView(R.id.ll_defer)
    RelativeLayout ll_defer;// 显示延期费页面， 查看全部
    @BindView(R.id.fl_defer)
    FrameLayout fl_defer;// 显示延期费页面
    @BindView(R.id.tv_data_defer)
    TextView tv_data_defer;// 递延费时间
    @BindView(R.id.tv_failed_defer)
    TextView tv_failed_defer;// 刷新递延费

    @BindView(R.id.tv_img_type_defer)
    ImageView tv_img_type_defer;

    @BindView(R.id.ll_trade)
    LinearLayout ll_trade;// 交易按钮 布局
    @BindView(R.id.tv_buy)
    TextView tv_buy;// 买入
    @BindView(R.id.tv_sell)
    TextView tv_sell;// 卖出

    @BindView(R.id.lly_similate)
    LinearLayout llSimilate;// 模拟交易按钮布局
    @BindView(R.id.fl_icbc_buy)
    ConstraintLayout flIcbcBuy;// 外挂交易按钮布局
    @BindView(R.id.tv_icbc_buy)
    TextView tv_icbc_buy;// 外挂交易按钮（排除买入卖出）
    @BindView(R.id.iv_adv_logo)
    ImageView ivAdbLogo;// 广告logo

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppbarLayout;

    @BindView(R.id.layout_head)// 头布局
            CurQuoteLayout curQuoteLayout;

    @BindView(R.id.iv_trade_chart_help1)
    RelativeLayout ivGuide1;// 引导图1

    /**
     * Twenty-six fixed labels, Party A to Party Z, visible to subclasses.
     */
    protected String[] mParties = {"Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G",
            "Party H", "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P",
            "Party Q", "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X", "Party Y",
            "Party Z"};

    /**
     * Recomputed at the end of onClick. It is true only after the buy, sell or single buy button,
     * and it gates the StringIntPair and TradeChannelEvent handlers that reopen trading.
     */
    public boolean isClickBuyOrSell;

    /**
     * Parallel arrays from the "ids" and "names" extras. showQuotePicker lists the names and uses
     * the picked index to read the id.
     */
    private String[] selectIds;
    private String[] selectNames;

    /**
     * Created together with refreshTimerTask in startTimer and cancelled together in
     * cancelRefreshTimer, which checks only the task. The two must stay paired.
     */
    private Timer refreshTimer;
    /**
     * True for the buy and single buy buttons, false for sell. It becomes direction 0 or 1, or
     * select "0" or "1", when an order screen opens.
     */
    private boolean isBuyAction;//判断买入卖出
    /**
     * Three order popups: spot, futures and the one opened by jumpToAG. Each one disables the
     * title arrows while it is showing, and changeTitleState leaves them alone then.
     */
    private TradePopup spotTradeWidget;
    private TradeOrderPopWindow futuresTradeWidget;
    private TradeOrderPopup agTradeWidget;

    private TimerTask refreshTimerTask;

    private ChartTouchListener chartTouchListener;
    private PopupWindow moreMenuPopup;
    private PopupWindow remindMenuPopup;

    /**
     * Polled at autoRefreshTime seconds (see initBbrLoader). Its updates reach BbrDataListener.
     */
    private QuotesRequestBuilder<BBRBean> bbrLoader;// bbr加载器
    /**
     * Mirrors bean.hasBBR == 1 as set in setupDiscussionTabs. It decides whether BBR messages
     * update the popups and whether onResume and DelayedRefreshTask subscribe through bbrLoader.
     */
    private boolean hasBbr;
    /**
     * Set by updateDeferVisibility. REFRESH_DEFER_DELIVER writes the defer date only while this is
     * true.
     */
    private boolean hasDefer;// 是否有递延费

    /**
     * Once onEvent(StringIntPair) has opened trading, this stays true for the life of the
     * instance, so that event opens trading at most once.
     */
    private boolean hasAutoBuy = false;
    private TradeAccess tradeAccess;
    /**
     * String form of the bull share from the last BBR update, for example bull 30 and bear 70 give
     * "0.3". It stays empty until the first update and is passed to the popups when they open.
     */
    private String bullRatio = "";// 多空比
    /**
     * The qid for which the pager was last configured. quotesDetailHttpSuccess skips reconfiguring
     * the same qid, and the refresh button clears this to force it.
     */
    private String lastAdQid = "";

    private boolean rWidthMeasured = false;

    /**
     * Set when the refresh timer is scheduled and handed to the full-screen activity as
     * "waitTime".
     */
    private long timerStartTime;
    /**
     * Set at the end of onCreate, on each accepted onNewIntent and on a pendingIntent replay.
     * onNewIntent ignores intents that arrive within 500 ms of it.
     */
    private long loadFinishTime;
    /**
     * When false, onResume only relayouts and resumes the chart and skips reloading. onResume sets
     * it back to true, and the ItemsHolder handler sets it true when the current period
     * disappears.
     */
    private boolean needChartRefresh = true;
    private boolean needDetailRefresh = true;

    /**
     * Time of the previous title bar click, used to detect a double tap within 500 ms.
     */
    private long lastTitleClickTime = 0;
    /**
     * Lock for adding or removing the collapsed subtitle. Add and remove clear it, and it is
     * released when a layout transition ends or on a title double tap, so only one title change
     * runs per animation.
     */
    private boolean canChangeTitleView = true;
    /**
     * Kept opposite to each other by addSubTitleView and removeSubTitleView. onOffsetChanged and
     * handleTradeStatus read them to avoid adding or removing twice.
     */
    private boolean isSubTitleAdded = false;
    private boolean isSubTitleRemoved = true;

    /**
     * A MessageHandler created in onCreate. Timer, listener and network callbacks post to it so
     * their UI work runs on its looper.
     */
    private Handler uiHandler;
    LabelMorePopup moreLabelWindow;
    LivingTradeHelper livingTradeHelper;
    /**
     * Extra TextView inserted as the third child of layout_title while the header is collapsed and
     * the trade state is 0.
     */
    private TextView subTitleView;// 头部收起时显示的副标题

    Preferences preferences9;

    /**
     * The extra period last chosen from the more popup. It is saved with settingData.setLastLabel
     * and restored in onPostResume.
     */
    private String selectedMoreLabel = "";

    /**
     * Copied from the bean in updateQuoteDetailViews and passed to the trade screen opened for the
     * csrpme exchange.
     */
    private String exchangeCode = "";
    private String exchangeName = "";

    /**
     * Latest BBR update held while scrolling. flushCachedData posts it only if its qid still
     * matches.
     */
    private BBRBean pendingBbr = null;

    AccountOpener simulationWidget;
    PublishMenuPopup circleWidget;

    /**
     * onActivityResult reopens the spot popup for 1000 whatever the result code is. For 1001,
     * which is passed to tradeAccess.openLogin, it continues futures trading only on RESULT_OK.
     */
    private int channelRequestCode = 1000;
    private int futuresRequestCode = 1001;

    AlertDialog loadingDialog4;
    /**
     * True after reLayoutFullScreen places the full-screen button, false after postShowloading
     * hides it.
     */
    private boolean fullScreenShown = false;

    /**
     * Order matters here. handleIntent sets qid and bean before setContentView, ButterKnife.bind
     * must run before initViews and the widget setup that use bound views, and nativeLoadTime
     * covers startTime up to the end of that setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPortrait = true;
        initChannelType();
        uiHandler = new MessageHandler(this);
        chartTouchListener = new ChartTouchListener(this);
        preferences9 = Preferences.getInstance(getApplicationContext());
        GloableData.fpsErrorFlag = false;
        startTime = System.currentTimeMillis();
        settingData = SettingData.getInstance(this);
        // A "cycle" extra overrides the stored period. It is written back with setKType because
        // onResume reloads currentType from settings.
        if (getIntent().hasExtra("cycle")) {
            currentType = QuotesUtils.periodCodeFromDigit(getIntent().getStringExtra("cycle"));
        }
        settingData.setKType(currentType);
        currIndicatorType = settingData.getKIndex();
        settingData.setKIndex(currIndicatorType);
        rWidth = 30.0F;
        // Reads the intent. Its operate message later makes QuotesDetailSuccess open an order
        // popup for the arriving quote.
        livingTradeHelper = new LivingTradeHelper(getApplicationContext(), getIntent());
        Router.getInstance().invoke(2, this);
        handleIntent(getIntent());
        showPriceType = settingData.getShowPriceType();
        setContentView(R.layout.activity_quotes_trend);
        unbinder = ButterKnife.bind(this);
        initViews();
        initTradeWidgets();
        initFuturesWidget();
        initBbrLoader();
        loadFinishTime = System.currentTimeMillis();
        nativeLoadTime = loadFinishTime - startTime;
        // chartHeight is read by reLayoutFullScreen. The listener removes itself on the first
        // layout pass, so the height is taken once per creation.
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flChart != null) {
                    flChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    chartHeight = flChart.getHeight();
                }
            }
        });
        initAppbar();
        LINEBTN_INDEX = -1;
        // Assigned after initViews. The tab listeners and initOptionTabs read them, so those must
        // not run before this point.
        indicatorNames = new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "CCI", "BIAS"};
        leftIndicatorNames = new String[]{"支撑压力", "MA", "BOLL", "MABOLL", "ENV", "SAR", "BBI"};
    }

    public void setHeaderPadding() {
        // Top padding equals the status bar height, so the header is not drawn under it.
        fl_quote_header.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Called from onPostExeCreate. It returns when the bound views are gone or the activity is
        // finishing, so no listeners are attached to a dead screen.
        if (scrollButton == null || isFinishing()) {
            return;
        }
        if (ll_compare != null) {
            ll_compare.setOnClickListener(this);
        }
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        scrollButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // The position indexes tabLabels. getDateFormat returns at once when the label
                // maps to the period already shown.
                String label = tabLabels[position];

                getDateFormat(label);

                cgCheckSubcribe();
            }
        });

        cl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check always passes when moreLabels is set. If a remembered extra
                // period differs from the one shown, the first tap switches straight to it and
                // clears the strip selection; otherwise the popup opens.
                if (moreLabels != null && moreLabels.length >= 0) {
                    if (!TextUtils.isEmpty(selectedMoreLabel) && QuotesUtils
                            .periodCodeFromName(selectedMoreLabel) != currentType) {
                        getDateFormat(selectedMoreLabel);
                        scrollButton.deselectCurrentTab();
                        return;
                    }
                }

                if (moreLabelWindow != null) {
                    moreLabelWindow.show(cl_more, moreLabels, currentType);
                }
            }
        });
        option.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Tab position gives the name in indicatorNames, getOptionType turns the name into
                // a type, and the type is saved and applied to the lower chart.
                currIndicatorType = getOptionType(indicatorNames[position]);
                settingData.setKIndex(currIndicatorType);
                OnRightIndexChange(currIndicatorType);
            }
        });
        leftOption.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Converts the tab position to the 100-based type code, for example position 2
                // gives 102.
                changeLeftOption(position + 100);
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow steps to the previous quote in beans and the right arrow to the
                // next. changeTitle ignores both while any detail or chart load is in flight.
                changeTitle(true);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitle(false);
            }
        });

        updateTitleArrows();

        // 双击标题栏
        layout_titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();

                // Two clicks less than 500 ms apart count as a double tap, for example clicks at
                // 1000 and 1400 ms. A double tap expands the app bar, drops the subtitle and
                // releases the title lock.
                if (clickTime - lastTitleClickTime < 500) {
                    resetAppbarScroll();
                    removeSubTitleView();
                    canChangeTitleView = true;
                }

                lastTitleClickTime = clickTime;
            }
        });


        candleChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onLoadStateChanged(boolean isVisible) {
                // While load-more is enabled, swipe-back follows the visibility of the load
                // indicator. Otherwise swipe-back stays enabled.
                if (candleChart.loadMoreEnabled) {
                    setSwipeBackEnable(isVisible);
                } else setSwipeBackEnable(true);
            }

            @Override
            public void onTouchStateChanged(boolean isVisible) {

                setSwipeBackEnable(isVisible);
            }

            @Override
            public void onGestureStateChanged(boolean refrsh) {
                refreshable = refrsh;
            }


            @Override
            public void onRefreshTapped() {//添加黄金分割线
                if (TextUtils.isEmpty(qid)) return;
                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(QuotesTradeActivity.this, "org.veltarel.finance.active.markets.quotes" +
                        ".SettingGlodenSectionActivity");

                intent.putExtra("orientation", 1);
                intent.putExtra("qid", qid);
                intent.putExtra("max", "" + max);
                intent.putExtra("min", "" + min);
                startActivity(intent);
                cancelRefreshTimer();
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

                // 非分时图支持点击指标
                if (candleChart.getData().getDataSet().getDrawOrder() == 202
                        && !candleChart.getViewPortHandler().isScaled()) {
                    // Runs only when the draw order is 202 and the chart is not zoomed. barSpace
                    // acts as a fraction of the chart height: with a height of 600 and barSpace
                    // 0.7, a tap above y 420 cycles the overlay indicator and a tap below cycles
                    // the lower indicator.
                    if (me.getY() < (candleChart.getHeight()) * (candleChart.getData()
                            .getDataSet().barSpace)) {//蜡烛线
                        // Moves to the next overlay type and selects tab currLeftIndicatorType %
                        // 100.
                        changeLeftOption(currLeftIndicatorType + 1);
                        if (leftOption != null) {
                            leftOption.selectTab(currLeftIndicatorType % 100);
                        }

                    } else {
                        // Wraps at 8, so type 7 goes back to 0, the first entry of indicatorNames.
                        // It is then saved and reflected in the option tabs.
                        currIndicatorType++;
                        currIndicatorType = currIndicatorType % 8;
                        OnRightIndexChange(currIndicatorType);

                        settingData.setKIndex(currIndicatorType);
                        if (option != null) {
                            option.selectTab(currIndicatorType);
                        }
                    }

                }

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }


            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint marker) {
            }


        });

        mCoordinator.setScrollListener(new QuotesCoordinatorLayout.ScrollListener() {
            @Override
            public void onStateChanged(CoordinatorLayout coordinatorLayout, int state) {

                // Any nonzero scroll state counts as scrolling. While scrolling, BbrDataListener
                // parks updates in pendingBbr and the chart's star view is hidden; state 0 replays
                // the parked data.
                mIsScrolling = state != 0;

                if (candleChart == null) return;

                if (state == 0) {
                    flushCachedData();
                } else {
                    candleChart.hideStarView(true);
                }
            }
        });

        candleChart.setOnTouchListener(chartTouchListener);
        quotesViewPager.setSelectListener(new QuotesViewPager.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Any pager page other than the first is treated like scrolling, so live updates
                // are parked until the first page is shown again.
                mIsScrolling = position != 0;

                if (candleChart == null) return;

                if (position == 0) {
                    flushCachedData();
                } else {
                    Logger.logWarning("testerddd", "停止动画");
                    candleChart.hideStarView(true);
                }
            }
        });


    }

    @Override
    protected void checkOption() {
        super.checkOption();
        initIndicatorListener();
    }

    private void initIndicatorListener() {
        // Despite its name, this only sets divider visibility. For period 101 the dash line is
        // hidden and the cg line shows only without the defer panel. Otherwise the dash line shows
        // only when both the option bar and the defer panel are visible.
        if (currentType == 101) {
            view_dash_line.setVisibility(View.GONE);
            if (fl_defer.getVisibility() == View.VISIBLE) {
                viewCGLine.setVisibility(View.GONE);
            } else {
                viewCGLine.setVisibility(View.VISIBLE);
            }
        } else if (ll_option.getVisibility() != View.VISIBLE || fl_defer.getVisibility() != View.VISIBLE) {
            view_dash_line.setVisibility(View.GONE);
        } else {
            view_dash_line.setVisibility(View.VISIBLE);
        }
        // Only matters once the ad stub is inflated. The bottom ad line hides when the defer panel
        // shows, and the top one hides for period 101 or when the option bar and the candle chart
        // are both visible.
        if (ad_stub.getVisibility() == View.VISIBLE) {
            if (fl_defer.getVisibility() == View.VISIBLE) {
                findViewById(R.id.ad_line_bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ad_line_bottom).setVisibility(View.VISIBLE);
            }
            if (currentType == 101) {
                findViewById(R.id.ad_line_top).setVisibility(View.GONE);
            } else if (ll_option.getVisibility() == View.VISIBLE && candleChart.getVisibility() == View.VISIBLE) {//蜡烛线
                findViewById(R.id.ad_line_top).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ad_line_top).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void postShowloading() {
        super.postShowloading();
        // The full-screen button and indicator list stay hidden while loading, until
        // reLayoutFullScreen places the button again.
        if (iv_fullscreen != null) {
            iv_fullscreen.setVisibility(View.GONE);
            rvIndicator.setVisibility(View.GONE);
            fullScreenShown = false;
        }
    }

    @Override
    public void kChartError(CandleStickModuleInfo info) {
        // A failed K-chart load can change which views are visible, so the dividers are
        // recomputed.
        super.kChartError(info);
        initIndicatorListener();
    }

    /**
     * 重新布局全屏按钮的位置
     *
     * @param ratio
     */
    @Override
    public void reLayoutFullScreen(final float ratio) {
        super.reLayoutFullScreen(ratio);
        if (null == iv_fullscreen) {
            return;
        }

        // Posted so the measurement runs after layout. topMargin puts the button near the bottom
        // of the scaled chart, with a per-period adjustment: dp64 holds 14dp, dp4 holds 8dp and
        // iconWidth holds 22dp.
        iv_fullscreen.post(new Runnable() {
            @Override
            public void run() {

                int iconWidth = RequestSigner.dip2px(getApplicationContext(), 22);// 上下的偏移量
                int dp64 = RequestSigner.dip2px(getApplication(), 14);
                int dp244 = RequestSigner.dip2px(getApplicationContext(), 28);

                int moveHeight = chartHeight;


                if (null == iv_fullscreen) {
                    return;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_fullscreen.getLayoutParams();

                int dp4 = RequestSigner.dip2px(getApplicationContext(), 8);

                // Example with chartHeight 600, ratio 0.5 and density 2 (22dp = 44, 14dp = 28, 8dp
                // = 16). Period 101 gives 300 - 44 - 16 = 240, 105 gives 314 - 44 - 16 = 254, 102
                // and 103 give 314 - 44 = 270, and other periods give 286 - 44 - 8 = 234.
                switch (currentType) {
                    case 101:
                        params.topMargin = (int) (moveHeight * ratio) - iconWidth - dp4;
                        params.rightMargin = RequestSigner.dip2px(getApplication(), 8);
                        break;
                    case 105:
                        params.topMargin = (int) ((moveHeight + dp64) * ratio) - iconWidth - dp4;
                        params.rightMargin = RequestSigner.dip2px(getApplication(), 8);
                        break;
                    case 103:
                    case 102:
                        int offset = RequestSigner.dip2px(getApplicationContext(), 0);
                        params.topMargin = (int) ((moveHeight + dp64) * ratio) - iconWidth - offset;
                        params.rightMargin = RequestSigner.dip2px(getApplication(), 8);
                        break;
                    default:
                        int ydValue = RequestSigner.dip2px(getApplicationContext(), 4);// 移动
                        params.topMargin = (int) ((moveHeight - dp64) * ratio - iconWidth - ydValue);
                        params.rightMargin = RequestSigner.dip2px(getApplication(), 8);
                        break;
                }
                iv_fullscreen.setLayoutParams(params);
                iv_fullscreen.setVisibility(View.VISIBLE);

                fullScreenShown = true;
            }
        });
    }

    /**
     * 滑动停止后恢复动画并刷新滑动期间缓存的数据
     */
    private void flushCachedData() {
        // Restarts the chart animation, then replays the parked quote and BBR through their
        // handlers. Each item is sent and cleared only if it belongs to the current qid; an item
        // for another qid stays parked.
        if (candleChart != null) {
            candleChart.showStarView(true);
            candleChart.refreshLayout();
        }

        Logger.logDebug("scroll::", "scroll idle");

        if (handler != null && mCacheQuotesBean != null && TextUtils.equals(mCacheQuotesBean.getId(), qid)) {
            Logger.logDebug("scroll-quote::", "get data from cache!" + mCacheQuotesBean.getSell());
            handler.obtainMessage(TCP_REFRESH_LISTDATA, mCacheQuotesBean).sendToTarget();
            mCacheQuotesBean = null;
        }

        if (uiHandler != null && pendingBbr != null && TextUtils.equals(pendingBbr.qid, qid)) {
            Logger.logDebug("scroll-BBR::", "get data from cache!" + pendingBbr.bearNum);
            uiHandler.obtainMessage(REFRESH_BBR, pendingBbr).sendToTarget();
            pendingBbr = null;
        }
    }

    /**
     * Swipe-back state 0. This mirrors the coordinator's idle state: scrolling ends and parked
     * data is replayed.
     */
    private void onSwipeIdle() {
        Logger.logDebug("QuotesTradeActivity::", "onSwipeIDLE");

        mIsScrolling = false;

        flushCachedData();
    }

    /**
     * Swipe-back state 1. Marks scrolling so updates are parked, and hides the star view during
     * the drag.
     */
    private void onSwipeDragging() {
        Logger.logDebug("QuotesTradeActivity::", "onSwipeDragging");

        mIsScrolling = true;

        if (candleChart != null) {
            candleChart.hideStarView(true);
        }
    }


    private void getDateFormat(String period) {
        // Despite its name, this switches the chart period. It does nothing if the label maps to
        // the current period, restyles the more label, hides the chart, recomputes dividers,
        // clears the chart, saves the type, resets page to 0 and reloads.
        int periodInt = QuotesUtils.periodCodeFromName(period);
        if (currentType == periodInt) {
            return;
        }

        // The more label is bold with an indicator only when the new period is the remembered
        // extra period.
        if (!TextUtils.isEmpty(selectedMoreLabel) && QuotesUtils.periodCodeFromName(selectedMoreLabel) == periodInt) {
            mTvMoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mIvIndicator.setVisibility(View.GONE);
            mTvMoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
        chartContainer.setVisibility(View.GONE);
        currentType = periodInt;
        Logger.logDebug("labels::", currentType);

        checkOption();

        candleChart.clear();
        settingData.setKType(currentType);
        page = 0;

        setSwipeBackEnable(true);

        getData();
    }

    private void setTabLabels(GKDTabLayout div) {
        // Does nothing until splitTabLabels has produced tabLabels.
        if (null == tabLabels) return;
        div.setContents(tabLabels);
    }

    private void initOptionTabs() {
        setTabLabels(scrollButton);
        option.setContents(indicatorNames);

        leftOption.setContents(leftIndicatorNames);

        // Overlay tab = type % 100. When mainIndicatorType is 99, no overlay tab is selected.
        int ioptions = currLeftIndicatorType % 100;
        if (mainIndicatorType == 99) {
            leftOption.deselectCurrentTab();
        } else {
            leftOption.selectTab(ioptions);
        }

        option.selectTab(currIndicatorType);
    }

    private void selectCurrentTab() {
        boolean isMatched = false;

        // Selects the strip tab whose period equals currentType. If none matches, for example
        // because the period lives in moreLabels, the strip is deselected 200 ms later, unless the
        // activity is finishing by then.
        for (int i = 0; i < tabLabels.length; i++) {
            if (currentType == QuotesUtils.periodCodeFromName(tabLabels[i])) {
                isMatched = true;
                scrollButton.selectTab(i);
                break;
            }
        }

        if (!isMatched && uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || scrollButton == null) {
                        return;
                    }

                    scrollButton.deselectCurrentTab();
                }
            }, 200);
        }

        // Restyles the more label from the remembered selection first. Then, if the current period
        // is one of moreLabels, that label becomes the remembered one and is saved and shown bold.
        if (!TextUtils.isEmpty(selectedMoreLabel) && QuotesUtils.periodCodeFromName(selectedMoreLabel) == currentType) {
            mTvMoreLabel.setTypeface(null, Typeface.BOLD);
            mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mTvMoreLabel.setTypeface(null, Typeface.NORMAL);
            mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            mIvIndicator.setVisibility(View.GONE);
        }

        if (moreLabels != null && moreLabels.length > 0) {
            for (int i = 0, length = moreLabels.length; i < length; i++) {
                if (currentType == QuotesUtils.periodCodeFromName(moreLabels[i])) {
                    selectedMoreLabel = moreLabels[i];
                    settingData.setLastLabel(moreLabels[i]);
                    mTvMoreLabel.setText(moreLabels[i]);
                    mTvMoreLabel.setTypeface(null, Typeface.BOLD);
                    mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                    mIvIndicator.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Restores the remembered extra period and re-splits the stored period list into strip and
        // more labels.
        selectedMoreLabel = settingData.getLastLabel();
        mTvMoreLabel.setText(selectedMoreLabel);

        splitTabLabels();
    }

    @Override
    protected void onPostExeResume() {
        super.onPostExeResume();
        if (scrollButton == null) return;
        // Returns when views are unbound. Otherwise it fills the strip and indicator tabs, then
        // marks the tabs for the current period.
        initOptionTabs();
        selectCurrentTab();

    }

    @Override
    protected void onPostExeCreate() {
        super.onPostExeCreate();
        setListener();
    }

    /**
     * 取消刷新定时
     */
    private void cancelRefreshTimer() {
        // Returns early when isPraise() is true, the same condition under which startTimer
        // schedules nothing. Task and timer are cancelled and nulled together, and any exception
        // is only printed.
        try {
            if (preferences9.isPraise()) {
                return;
            }
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
                refreshTimerTask = null;
                refreshTimer.cancel();
                refreshTimer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread and only posts DELAY to uiHandler, so the dialog is shown on the
     * handler's looper. The weak reference lets the activity be collected while the timer still
     * holds the task.
     */
    static class RefreshTimerTask extends TimerTask {

        WeakReference<QuotesTradeActivity> activityRef;

        RefreshTimerTask(QuotesTradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {

            QuotesTradeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            activity.uiHandler.sendEmptyMessage(DELAY);
        }
    }

    public void startTimer() {
        try {
            // The timer is a daemon, and both its first run and its period are 2 * 60 * 1000 =
            // 120000 ms. Any earlier timer is cancelled first, so repeated onResume calls never
            // stack timers; the DELAY handler then cancels it, so it fires once.
            if (preferences9.isPraise()) {
                return;
            }
            timerStartTime = System.currentTimeMillis();
            cancelRefreshTimer();
            refreshTimer = new Timer(true);
            refreshTimer.schedule(createRefreshTask(), 2 * 60 * 1000, 2 * 60 * 1000);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private TimerTask createRefreshTask() {

        // Stores the task in refreshTimerTask, where cancelRefreshTimer looks for it.
        refreshTimerTask = new RefreshTimerTask(this);
        return refreshTimerTask;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Must follow super.initViews. It sizes the price column, wires the title animation and
        // pager tabs, and registers the app bar offset callback that drives the subtitle.
        curQuoteLayout.adjustPriceWidth();

        iv_custom = (TextView) findViewById(R.id.iv_custom);

        onTradeRecordScroll();

        initTabMsgListener();

        mAppbarLayout.addOnOffsetChangedListener(this);

        // The divider is white at alpha 0x0A for external skins and 0x1A otherwise.
        if (SkinManager.getInstance().isExternalSkin()) {
            view_line.setBackgroundColor(Color.parseColor("#0Affffff"));
        } else {
            view_line.setBackgroundColor(Color.parseColor("#1Affffff"));
        }

        updateTradeButtons();
    }

    /**
     * Despite its name, this sets up the title layout animation. Appearing children slide from
     * 25px to 0 over 200 ms; disappearing ones wait 200 ms, then slide to 75px over 200 ms.
     */
    private void onTradeRecordScroll() {

        // headerView 动画修改
        LayoutTransition transition = new LayoutTransition();
        final ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationY", 25, 0);
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        transition.setDuration(LayoutTransition.APPEARING, 200);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);

        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(null, "translationY", 0, 75);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator1);
        transition.setDuration(LayoutTransition.DISAPPEARING, 200);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 200);
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Releases the title lock only after the animation ends, so add and remove cannot
                // overlap mid-transition.
                canChangeTitleView = true;
            }
        });
        layout_title.setLayoutTransition(transition);
        // Created here but added to layout_title only by addSubTitleView, as its third child.
        subTitleView = new TextView(this);
        subTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

    }

    @Override
    protected void onDestroy() {
        // Unbinds views, releases popup listeners, removes the offset callback and stops the
        // timer. The BBR and defer flags are cleared so no late message acts on this instance.
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (spotTradeWidget != null) {
            spotTradeWidget.release();
        }

        if (futuresTradeWidget != null) {
            spotTradeWidget.release();
        }

        if (agTradeWidget != null) {
            agTradeWidget.clearListener();
        }

        if (mAppbarLayout != null) {
            mAppbarLayout.removeOnOffsetChangedListener(this);
        }

        cancelRefreshTimer();

        hasDefer = false;
        hasBbr = false;
        hasTradeLayout = false;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents within 500 ms of the last accepted load are dropped, for example one at 300 ms
        // after onCreate finishes.
        if (System.currentTimeMillis() - loadFinishTime < 500) {
            return;
        }

        loadFinishTime = System.currentTimeMillis();

        shouldChangeIndex = false;
        // shouldClearBean makes handleIntent ignore any bean parceled in the new intent, so the
        // quote cache supplies it.
        shouldClearBean = true;
        page = 0;
        open = 0;

        if (candleChart != null) {
            candleChart.clear();
        }

        if (null != intent) {
            resetAppbarScroll();
        }

        if (null != intent && intent.hasExtra("cycle")) {
            currentType = QuotesUtils.periodCodeFromDigit(intent.getStringExtra("cycle"));
            settingData.setKType(currentType);
        }

        // Calls the base reset directly, not this class's override, then loads the new intent and
        // resets the trade state labels.
        super.changeTabResetValue();

        handleIntent(intent);
        resetTradeStateViews();
    }

    @Override
    protected void changeTabResetValue() {
        // bean must be non-null here. A cached quote for qid redraws the header from bean. Without
        // one, prices are zeroed and all section flags are cleared until the detail load fills
        // them.
        super.changeTabResetValue();

        page = 0;
        open = 0;
        // updatetime -1 and mTradePosition -1 make the next data load count as fresh for this
        // quote.
        bean.updatetime = -1;

        mTradePosition = -1;

        bean.id = qid;

        if (getQuotesCach(qid) != null) {
            updateQuoteDetailViews(bean);
        } else {
            bean.setSell("0");
            bean.setBuy("0");
            bean.hasDefer = 0;
            bean.hasBBR = 0;
            bean.hasAnalysis = 0;
            bean.hasTradeLayout = 0;
            bean.showType = 0;
            hasTradeLayout = false;
        }

        isFenbiGeted = false;
        lastVolum = 0.0;
        preVolum = -1;
        preFBTime = 0;

        needDetailRefresh = true;
        isChangeTitle = true;
    }

    @Override
    protected void onPause() {
        if (bbrLoader != null) {
            // Sent before super.onPause with the BBR loader. onResume sends 150994946 with the
            // same loader when hasBbr is set.
            Router.getInstance().invoke(150994947, this, bbrLoader, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        GloableData.fpsErrorFlag = false;
        isClicked = false;
        // Replays an intent stashed by onEvent(IntentHolder) with the same resets as onNewIntent,
        // except for the 500 ms guard and the app bar reset.
        if (pendingIntent != null) {
            loadFinishTime = System.currentTimeMillis();

            shouldChangeIndex = false;
            shouldClearBean = true;
            page = 0;
            open = 0;

            if (candleChart != null) {
                candleChart.clear();
            }

            handleIntent(pendingIntent);
            pendingIntent = null;
        }

        if (quotesViewPager != null) {
            quotesViewPager.setQid(qid);
        }

        // Fast path: it only relayouts and resumes the chart, restores the flag and returns after
        // super.onResume. The timer start, resubscription and remind intent below are skipped.
        if (!needChartRefresh) {
            needChartRefresh = true;
            if (candleChart != null) {
                candleChart.refreshLayout();
                candleChart.resume();
            }

            super.onResume();
            return;
        }

        // The period and indicators are reloaded from settings because other screens, such as the
        // full-screen chart, may have changed them.
        currentType = settingData.getKType();
        Logger.logDebug("labels::", currentType);

        currIndicatorType = settingData.getKIndex();
        currLeftIndicatorType = settingData.getKLeftIndex();
        updateIndicatorIndex();
        setCharIndex();


        candleChart.refreshLayout();

        // Nothing happens when isPraise() is true. If isWaitTime() is true the dialog is shown
        // once and the flag cleared; otherwise the two-minute timer starts.
        if (!preferences9.isPraise()) {
            if (preferences9.isWaitTime()) {
                RequestSigner.showPraiseDialog(this);
                preferences9.setWaitTime(false);
            } else {
                startTimer();
            }
        }

        if (bean != null) {
            isUpdateQuoteFromTcp = false;
            refreshDetail(bean);
        }


        // With BBR the list holds both ids, for example "X" and "bbr_X", and only bbrLoader is
        // invoked. Without BBR, only the quote builder is invoked with "X".
        ids = new ArrayList<>();
        ids.add(qid);

        // When networkType is -1 nothing is subscribed, and only the defer and volume request is
        // posted.
        if (DeviceGlobals.networkType != -1) {
            if (hasBbr && bbrLoader != null) {
                ids.add("bbr_" + qid);
                Router.getInstance().invoke(150994946, this, bbrLoader, ids, QuoteSubscriber.QuoteData
                        .QuoteType.BBR);
            } else if (mQuotesDataBuilder != null) {
                Router.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
            }
        } else if (uiHandler != null) {
            uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
        }

        super.onResume();

        // Runs after super.onResume, so a queued remind screen opens on top of this one.
        Intent remindIntent = RemindDialogManager.getInstance().popRemindIntent();
        if (remindIntent != null) {
            startActivity(remindIntent);
        }
    }

    /**
     * Posted 500 ms after a network status event. It restarts the spinner if loading is shown,
     * refetches the detail, chart, records and prices, requests defer data and resubscribes. The
     * weak reference drops the work if the activity is gone.
     */
    static class DelayedRefreshTask implements Runnable {
        WeakReference<QuotesTradeActivity> activityRef;

        DelayedRefreshTask(QuotesTradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            QuotesTradeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            if (activity.llytLoading != null && activity.llytLoading.getVisibility() != View.GONE) {
                activity.llytLoading.startLoading();
            }

            activity.getQuotesDetail(activity.qid);
            activity.reGetIfKChart();
            activity.getTradeRecords();
            activity.getTradePrice();
            if (activity.uiHandler != null) {
                activity.uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
            }

            ArrayList<String> ids = new ArrayList<>();
            ids.add(activity.qid);
            if (activity.mQuotesDataBuilder != null) {
                Router.getInstance().invoke(150994944, activity, activity.mQuotesDataBuilder, ids);
            }

            // The BBR id is appended to the same list after the quote builder call, and
            // subscribeFraction receives the full list.
            if (activity.hasBbr && activity.bbrLoader != null) {
                ids.add("bbr_" + activity.qid);
                Router.getInstance().invoke(150994946, activity, activity.bbrLoader, ids, QuoteSubscriber.QuoteData
                        .QuoteType.BBR);
            }
            activity.subscribeFraction(ids);
        }

    }

    @Override
    protected void onSwipeBackStateChange(int state) {

        // 0 is idle and 1 is dragging. Any other state leaves mIsScrolling unchanged.
        switch (state) {
            case 0:
                onSwipeIdle();
                break;
            case 1:
                onSwipeDragging();
                break;
            default:
                break;
        }
    }

    @Override
    public void resetEmptyOption() {
        super.resetEmptyOption();
        // Also clears the overlay tab selection, so the tabs match an empty indicator state.
        if (leftOption != null) {
            leftOption.deselectCurrentTab();
        }
    }

    private void handleIntent(Intent intent) {

        // The list, names, index and display name are read on every call. An id equal to the
        // current qid returns early, which skips the reload and the picker and error handling at
        // the end.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            selectIds = bundle.getStringArray("ids");
            selectNames = bundle.getStringArray("names");
            beans = bundle.getParcelableArrayList("beans");

            titleIndex = bundle.getInt("index");
            quoteName = intent.getExtras().getString("quote_name");

            RequestSigner.recordSource(intent, "view", "unKnow");

            if (TextUtils.equals(qid, bundle.getString("id"))) {
                return;
            }

            qid = bundle.getString("id");
            getKLineConfig(qid);

            Logger.logDebug("CheckQuote:::", this.getClass().getSimpleName() + "\t 初始化", "id:\t" + qid, "index:\t"
                    + titleIndex, "quoteName:\t" + quoteName);

            // When shouldClearBean is set, a parceled bean is ignored. Otherwise the parceled bean
            // supplies digits, and isTcp records whether one was present.
            if (shouldClearBean) {
                bean = null;
            } else {
                bean = (QuotesBean) bundle.getParcelable("quotesBean");
                if (bean != null) {
                    digits = bean.digits;
                    isTcp = true;
                } else {
                    isTcp = false;
                }
            }

            // Merges bean with the quote cache for qid, and the result becomes the shown bean.
            bean = replaceQuotesCach(qid, bean);
        }

        // Picker branch. selectNames drives the dialog. Without a picker, an empty qid sends
        // message 3103 to the base handler.
        if (ids != null && selectNames != null) {
            showQuotePicker();
        } else {
            if (TextUtils.isEmpty(qid)) {
                handler.sendEmptyMessage(3103);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own ids first. Every branch here that leaves the activity or
        // opens another screen also stops the refresh timer.
        super.onClick(v);
        boolean clickControllerBtn = false;
        switch (v.getId()) {

            case R.id.iv_trade_chart_help1:// 隐藏引导
                ivGuide1.setVisibility(View.GONE);
                break;
            case R.id.rlyt_refresh:
                getQuotesDetail(qid);
                break;

            case R.id.ll_account:
                if (!TextUtils.isEmpty(qid)) {
                    // An empty access token opens the login route 16777219; a logged-in user goes
                    // to route 536870914 with the name and qid.
                    if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean()
                            .accessToken)) {
                        Router.getInstance().invoke(16777219, this, "", "", -1);
                    } else {
                        Router.getInstance().invoke(536870914, QuotesTradeActivity.this, quoteName, qid);
                        MobclickAgent.onEvent(getApplicationContext(), "click_detial_jz");
                        cancelRefreshTimer();
                    }
                }

                break;
            case R.id.iv_screenshot:
                // 分时和多日图不支持画线
                String timeText = "";
                // Drawing is refused on periods 101, 105, 102 and 103, which map to the texts
                // shown, and a toast is shown. Other periods open the full-screen chart in drawing
                // mode.
                if (currentType == 101) {
                    timeText = "分时";
                } else if (currentType == 105) {
                    timeText = "五日";
                } else if (currentType == 102) {
                    timeText = "两日";
                } else if (currentType == 103) {
                    timeText = "三日";
                }

                if (!TextUtils.isEmpty(timeText)) {
                    RequestSigner.showToast(getApplicationContext(), timeText + "不支持画线");
                    return;
                }
                if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
                    jumpFullScreen(true);
                }

                break;
            case R.id.lly_remind:
                // With indicator reminders enabled a menu is shown; otherwise a logged-in user
                // goes straight to adding a price reminder.
                if (isIndicatorRemindEnable) {
                    showRemindMenu();
                } else if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
                    if (TextUtils
                            .isEmpty(UserData.getInstance(QuotesTradeActivity.this.getApplicationContext()
                            ).getUserBean().accessToken)) {
                        Router.getInstance().invoke(16777219, this, "", "", -1);

                    } else {

                        Intent intent = new Intent();
                        intent.setClassName(this, "org.veltarel.finance.active.me.remind.AddRemindActivity");

                        intent.putExtra("quoteName", quoteName);
                        intent.putExtra("quoteId", qid);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim
                                .cricle_comment_close_ppw);
                        MobclickAgent.onEvent(getApplicationContext(), "click_detial_tx");
                        cancelRefreshTimer();
                    }
                }
                break;
            case R.id.iv_fullscreen:
                if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
                    jumpFullScreen(false);
                }
                break;
            case com.veltarel.me.R.id.iv_right:
                // Forced full refresh. Clearing lastAdQid makes quotesDetailHttpSuccess
                // reconfigure the pager, and chart, records and prices reload only if no K-chart
                // load is in flight.
                needDetailRefresh = true;
                lastAdQid = "";
                getQuotesDetail(qid);
                if (quotesViewPager != null) {
                    quotesViewPager.stopCurrentFragment();
                }

                if (!mIsGettingKChart) {
                    reGetIfKChart();
                    this.getTradeRecords();
                    this.getTradePrice();
                }
                if (uiHandler != null) {
                    uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
                }
                break;
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.tv_buy:
                // checkLoginForTrade only records a source tag; it neither blocks nor redirects.
                // isBuyAction must be set before openTrade reads it.
                checkLoginForTrade(qid);
                isBuyAction = true;
                openTrade(false);
                break;
            case R.id.tv_sell:
                checkLoginForTrade(qid);
                isBuyAction = false;
                openTrade(false);
                break;
            case R.id.tv_icbc_buy:
                checkLoginForTrade(qid);
                isBuyAction = true;
                openTrade(false);
                break;
            case R.id.iv_setting:
                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(this, "org.veltarel.finance.active.markets.quotes.SettingIndicatorActivity");
                intent.putExtra("orientation", 1);
                startActivity(intent);
                cancelRefreshTimer();
                break;
            case R.id.btn_network_failure:
                if (!TextUtils.isEmpty(qid)) {
                    chartContainer.setVisibility(View.GONE);
                    this.getData();
                }
                break;
            case R.id.layout_more:
                showMoreMenu();
                MobclickAgent.onEvent(getApplicationContext(), "click_detial_more");
                break;
            case R.id.ll_compare:
                if (this.bean == null) {
                    return;
                }

                // The compare list holds at most 5 quotes. With 5 already stored, a new quote is
                // refused with a toast, but the editor still opens.
                if (!containsQid()) {
                    LinkedHashMap<String, QuotesBean> quotes = CustomPKQuotesData.getInstance
                            (QuotesTradeActivity.this.getApplicationContext()).getQuotes();
                    if (quotes != null && quotes.size() >= 5) {
                        org.ellalix.utils.AppUtils.showShortToast(QuotesTradeActivity.this, "添加失败，最大个数5个");
                    } else {
                        addQid(qid, this.bean);
                    }
                    Intent intent2 = new Intent();
                    intent2.setClassName(this, "org.veltarel.finance.active.markets.quotes" +
                            ".QuotesPKEditActivity");

                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClassName(this, "org.veltarel.finance.active.markets.quotes" +
                            ".QuotesPKEditActivity");

                    startActivity(intent2);
                }


                break;
            case R.id.layout_head:
                if (curQuoteLayout.getHeaderView() != null) {
                    curQuoteLayout.setIsExpanded(!curQuoteLayout.getHeaderView().getExpanded());
                }

                break;

            case R.id.lly_similate:// 模拟交易
                // onAccountOpened takes the first exchange's code and qid. When that qid is "0" or
                // empty, bean.id is used, for example exchanges[0].qid 0 becomes "0" and falls
                // back.
                if (!checkSuccess()) return;

                if (simulationWidget == null) {
                    simulationWidget = new AccountOpener(this);
                }

                simulationWidget.checkAccountOpened(new AccountOpener.OpenAccountListener() {
                    @Override
                    public void onAccountOpened() {
                        if (bean == null) return;
                        String exchange = "";
                        String tQid = bean.id;
                        if (bean.exchanges != null && bean.exchanges.size() > 0) {
                            exchange = bean.exchanges.get(0).exchangeCode;
                            tQid = "" + bean.exchanges.get(0).qid;
                        }
                        tQid = TextUtils.equals("0", tQid) || TextUtils.isEmpty(tQid) ? bean.id : tQid;
                        SLTradeOrderActivity.openActivity(QuotesTradeActivity.this, exchange, tQid);
                    }

                    @Override
                    public void onAccountOpenSuccess() {
                    }
                });

                break;

            default:
                break;
        }

        // Cases that return early, such as screenshot on a multi-day period or compare without a
        // bean, skip this line and leave the flag unchanged. Any other click sets it from the
        // three trade button ids.
        isClickBuyOrSell = v.getId() == R.id.tv_buy || v.getId() == R.id.tv_icbc_buy || v.getId() == R.id.tv_sell
                ? true : clickControllerBtn;
    }

    public void jumpFullScreen(boolean isFromDraw) {
        // Hands the full-screen chart everything needed to rebuild the same state, including the
        // sibling list and index. It then clears the indicator list selection and stops the
        // refresh timer.
        Intent intent = new Intent(this, QuotesKChartActivity.class);
        intent.putExtra("id", qid);
        intent.putExtra("quote_name", quoteName);
        intent.putExtra("time", currentType);
        intent.putExtra("type", currIndicatorType);

        intent.putExtra("waitTime", timerStartTime);

        intent.putExtra("quotesBean", bean);
        intent.putExtra("index", titleIndex);
        intent.putExtra("beans", beans);
        intent.putExtra("tradePosition", mTradePosition);
        intent.putExtra("isFromDraw", isFromDraw);

        Logger.logDebug("CheckQuote:::", this.getClass().getSimpleName() + "\t 跳转横屏", "id:\t" + qid, "index:\t" +
                titleIndex,
                "quoteName:\t" + quoteName);

        startActivity(intent);

        if (quotesIndicatorsUtils != null) {
            quotesIndicatorsUtils.selectedPosition = -1;
        }

        MobclickAgent.onEvent(getApplicationContext(), "click_detial_qp");
        cancelRefreshTimer();
    }

    /**
     * 触发改变底部左边指标栏
     */
    @Override
    protected void changeBottomLeftOption() {
        // Keeps the overlay tab strip in step with currLeftIndicatorType, using tab = type % 100.
        if (leftOption != null) {
            leftOption.selectTab(currLeftIndicatorType % 100);
        }
    }

    /**
     * 底部更多菜单
     */
    private void showMoreMenu() {
        // The popup is inflated once and reused. Tapping its content background dismisses it, and
        // each item closes it after acting.
        if (moreMenuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout
                    .popwindow_quote_detail_more, null);
            moreMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            contentView.findViewById(R.id.cl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenuPopup.dismiss();
                }
            });

            contentView.findViewById(R.id.ll_more_pk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same compare logic as ll_compare, including the 5-quote limit and opening
                    // the editor either way.
                    if (QuotesTradeActivity.this.bean == null) {
                        moreMenuPopup.dismiss();
                        return;
                    }

                    if (!containsQid()) {
                        LinkedHashMap<String, QuotesBean> quotes = CustomPKQuotesData.getInstance
                                (QuotesTradeActivity.this.getApplicationContext()).getQuotes();
                        if (quotes != null && quotes.size() >= 5) {
                            org.ellalix.utils.AppUtils.showShortToast(QuotesTradeActivity.this, "添加失败，最大个数5个");
                        } else {
                            addQid(qid, QuotesTradeActivity.this.bean);
                        }
                        Intent intent2 = new Intent();
                        intent2.setClassName(QuotesTradeActivity.this, "org.veltarel.finance.active.markets" +
                                ".quotes.QuotesPKEditActivity");

                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent();
                        intent2.setClassName(QuotesTradeActivity.this, "org.veltarel.finance.active.markets" +
                                ".quotes.QuotesPKEditActivity");

                        startActivity(intent2);
                    }
                    moreMenuPopup.dismiss();
                }
            });

            contentView.findViewById(R.id.ll_more_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(qid)) {
                        moreMenuPopup.dismiss();
                        return;
                    }

                    if (TextUtils
                            .isEmpty(UserData.getInstance(QuotesTradeActivity.this.getApplicationContext()
                            ).getUserBean().accessToken)) {
                        Router.getInstance().invoke(16777219, QuotesTradeActivity.this, "", "", -1);
                    } else {
                        Router.getInstance().invoke(536870914, QuotesTradeActivity.this, quoteName, qid);
                        MobclickAgent.onEvent(getApplicationContext(), "click_detial_jz");
                        cancelRefreshTimer();
                    }
                    moreMenuPopup.dismiss();
                }
            });
        }
        // Anchored to the window's bottom end with zero offsets.
        moreMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.END, org.ellalix.utils.AppUtils.dpToPx
                (getApplicationContext(), 0), 0);
    }

    /**
     * 提醒选择
     */
    private void showRemindMenu() {
        // Built once and reused. Both reminder items require a name and qid, then a login, before
        // opening their screen.
        if (remindMenuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout
                    .popwindow_quote_detail_remind, null);
            remindMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            remindMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            remindMenuPopup.setOutsideTouchable(true);
            remindMenuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            contentView.findViewById(R.id.cl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remindMenuPopup.dismiss();
                }
            });

            contentView.findViewById(R.id.ll_quote_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(quoteName) || TextUtils.isEmpty(qid)) {
                        remindMenuPopup.dismiss();
                        return;
                    }
                    if (TextUtils
                            .isEmpty(UserData.getInstance(QuotesTradeActivity.this.getApplicationContext()
                            ).getUserBean().accessToken)) {
                        Router.getInstance().invoke(16777219, QuotesTradeActivity.this, "", "", -1);

                    } else {

                        Intent intent = new Intent();
                        intent.setClassName(QuotesTradeActivity.this, "org.veltarel.finance.active.me.remind" +
                                ".AddRemindActivity");

                        intent.putExtra("quoteName", quoteName);
                        intent.putExtra("quoteId", qid);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim
                                .cricle_comment_close_ppw);
                        MobclickAgent.onEvent(getApplicationContext(), "click_detial_tx");
                        cancelRefreshTimer();
                    }
                    remindMenuPopup.dismiss();
                }
            });

            contentView.findViewById(R.id.ll_indicator_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(quoteName) || TextUtils.isEmpty(qid)) {
                        remindMenuPopup.dismiss();
                        return;
                    }
                    if (TextUtils
                            .isEmpty(UserData.getInstance(QuotesTradeActivity.this.getApplicationContext()
                            ).getUserBean().accessToken)) {
                        Router.getInstance().invoke(16777219, QuotesTradeActivity.this, "", "", -1);
                    } else {
                        ChooseIndicatorRemindFragment.start(QuotesTradeActivity.this, qid);
                        cancelRefreshTimer();
                    }
                    remindMenuPopup.dismiss();
                }
            });
        }

        int[] location = new int[2];
        llyRemind.getLocationOnScreen(location);

        // Puts the popup's left edge 53dp left of the remind button's centre. For example x 200,
        // width 100 and 53dp = 159px give 200 - 159 + 50 = 91.
        remindMenuPopup.showAtLocation(llyt_bottom_bar, Gravity.BOTTOM | Gravity.START, location[0] - org.ellalix.utils.AppUtils
                        .dpToPx(getApplicationContext(), 53) + llyRemind.getWidth() / 2,
                0);
    }

    public void addQid(String qid, QuotesBean mQuoteBean) {
        LinkedHashMap<String, QuotesBean> quotes = CustomPKQuotesData.getInstance(getApplicationContext())
                .getQuotes();
        // Copies only qid, tname, name and id from the activity's own bean into a new bean stored
        // under the qid key. Callers check this.bean for null first.
        if (quotes == null) {
            return;
        }
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        QuotesBean bean = new QuotesBean();
        bean.qid = this.bean.qid;
        bean.tname = this.bean.tname;
        bean.name = this.bean.name;
        bean.id = this.bean.id;
        CustomPKQuotesData.getInstance(getApplicationContext()).putQuote(qid, bean);
    }


    public boolean containsQid() {
        LinkedHashMap<String, QuotesBean> quotes = CustomPKQuotesData.getInstance
                (getApplicationContext()).getQuotes();
        // False when there is no stored map or no qid; otherwise it reports whether the qid is
        // already in the compare list.
        if (quotes == null) {
            return false;
        }
        if (TextUtils.isEmpty(qid)) {
            return false;
        }
        return quotes.containsKey(qid);
    }

    public boolean judgeMemoryState() {
        // True only with an SD card and enough room: either free size above MINSPACE, or free size
        // at or below it but available size above it. In both true cases PATH is created if
        // missing.
        if (StorageUtils.isSdCardAvailable()) {
            if (StorageUtils.getFreeSize() <= MINSPACE) {
                //还需要判断剩余空间是否大于允许的最小的存储的空间
                if (StorageUtils.getAvailableSize() > MINSPACE) {
                    File file = new File(PATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    return true;
                } else {
                    return false;
                }

            } else {
                File file = new File(PATH);
                if (!file.exists()) {
                    file.mkdir();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        // Loading releases the pager's fragments, and errors reset its filter. There is no
        // separate loading view to hide.
        if (quotesViewPager != null) {
            quotesViewPager.release();
        }
    }

    @Override
    protected void showError() {
        if (quotesViewPager != null) {
            quotesViewPager.resetCurrentFilter();
        }
    }

    @Override
    protected void dismissLoading() {
    }

    @Override
    protected void QuotesDetailSuccess(final QuotesBean detail) {
        bean = detail;
        // Measured once per instance from the longer of buy and top price. The flag stays false
        // only if the measured width is 0.
        if (!rWidthMeasured) {
            String text = detail.getDoubleBuy() > detail.getDoubleTop() ? detail.getBuy() : detail
                    .getTop();
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rWidth = mPaint.measureText(text) + org.ellalix.utils.AppUtils.dpToPx(this, 3);
            rWidthMeasured = rWidth != 0;
        }

        updateQuoteDetailViews(detail);

        refreshTradePrice(detail);

        updateAgWidget(detail);

        // Only when the helper carries an operate message. Each callback ensures its popup exists,
        // then shows it 500 ms later at the message's direction and price.
        if (livingTradeHelper != null && livingTradeHelper.getOperateMsg() != null) {
            livingTradeHelper.handleOperate(detail, new LivingTradeHelper.LivingTradeCallback() {
                @Override
                public void onOperate(final LivingTradeOperateMsg msg) {
                    if (futuresTradeWidget == null) {
                        initFuturesWidget();
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (spotTradeWidget != null) {
                                futuresTradeWidget.show(detail, msg.direction, bullRatio);
                                futuresTradeWidget.updatePosition(false, msg.price);
                            }
                        }
                    }, 500);

                }

                @Override
                public void onOperateWithBroker(final LivingTradeOperateMsg msg, final ChannelType channel) {
                    if (spotTradeWidget == null) {
                        initTradeWidgets();
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (spotTradeWidget != null) {
                                spotTradeWidget.show(detail, msg.direction, bullRatio, channel,
                                        QuotesUtils.isSpecialType(qid, getApplicationContext()) ? 1 : 2);
                                spotTradeWidget.setPositionInfo(false, msg.price);
                            }
                        }
                    }, 500);
                }
            });
        }
    }


    @Override
    protected void quotesDetailHttpSuccess(QuotesBean result) {
        super.quotesDetailHttpSuccess(result);
        // A result for a quote the user has already left is dropped.
        if (result == null || !TextUtils.equals(result.getId(), qid)) {
            return;
        }

        setupDiscussionTabs(result);

        // The pager is configured once per qid. showType 2 sends "1" to updateVolPercent and any
        // other value sends "0".
        if (quotesViewPager != null && !TextUtils.equals(this.lastAdQid, qid)) {
            needDetailRefresh = false;
            quotesViewPager.setCircleTags(mTags, qid);
            if (result.showType == 2) {
                quotesViewPager.updateVolPercent("1", isCH);
            } else {
                quotesViewPager.updateVolPercent("0", isCH);
            }

            quotesViewPager.setQuote(result);
            this.lastAdQid = qid;
        }

        updateDeferVisibility(result);

        isNewDealVolume(result);

        ArrayList<String> ids = new ArrayList<>();
        ids.add(qid);

        // BBR quotes subscribe through bbrLoader. Otherwise, quotes with defer data request a
        // defer and volume load.
        if (result.hasBBR == 1) {
            ids.add("bbr_" + qid);

            if (bbrLoader != null) {
                Router.getInstance().invoke(150994946, this, bbrLoader, ids, QuoteSubscriber.QuoteData
                        .QuoteType.BBR);
            }
        } else if (result.hasDefer == 1 && uiHandler != null) {
            uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
        }

        subscribeFraction(ids);

        Map<String, String> argMaps = new HashMap<>();
        argMaps.put("prod", result.name);
        argMaps.put("prod_id", result.id);
        // Tags the analytics page with the product name and id.
        MANServiceProvider.getService().getMANPageHitHelper().updatePageProperties(argMaps);

    }

    private void updateQuoteDetailViews(QuotesBean bean) {

        // QuoteData field names do not describe what is stored in them here; for example openPrice
        // receives the quote name and lowPrice the short name. Match fields by these assignments,
        // not by their names.
        this.quoteName = bean.getName();
        this.exchangeCode = bean.exchangeCode;
        this.exchangeName = bean.exchange_name;

        String price = SettingData.getPriceString(bean, showPriceType);
        double margin = bean.getMarginDouble();
        CurQuoteLayout.QuoteData quoteData = new CurQuoteLayout.QuoteData();
        quoteData.openPrice = bean.getName();
        quoteData.lowPrice = bean.name_short;
        quoteData.settlePrice = price;
        quoteData.symbol = bean.getMarginPercent().replace("%", "");
        quoteData.prevClose = bean.marginString;
        quoteData.timestamp = bean.updatetime;
        // Empty or zero values are shown as "--", so a price of "0.00" never appears as a real
        // quote.
        if (!TextUtils.isEmpty(bean.getLastClose()) && bean.getDoubleLastClose() != 0) {
            quoteData.highLimit = bean.getLastClose();
        } else {
            quoteData.highLimit = "--";
        }
        if (!TextUtils.isEmpty(bean.getOpen()) && NumberFormatter.parseDouble(bean.getOpen()) != 0) {
            quoteData.lowLimit = bean.getOpen();
        } else {
            quoteData.lowLimit = "--";
        }
        if (!TextUtils.isEmpty(bean.getBuy()) && bean.getDoubleBuy() != 0) {
            quoteData.buyPrice = bean.getBuy();
        } else {
            quoteData.buyPrice = "--";
        }
        if (!TextUtils.isEmpty(bean.getSell()) && bean.getDoubleSell() != 0) {
            quoteData.sellPrice = bean.getSell();
        } else {
            quoteData.sellPrice = "--";
        }
        if (!TextUtils.isEmpty(bean.getNowPrice()) && bean.getDoubleNowPrice() != 0) {
            quoteData.latestPrice = bean.getNowPrice();
        } else {
            quoteData.latestPrice = "--";
        }
        if (!TextUtils.isEmpty(bean.getTop()) && bean.getDoubleTop() != 0) {
            quoteData.buyVolume = bean.getTop();
        } else {
            quoteData.buyVolume = "--";
        }
        if (!TextUtils.isEmpty(bean.getLow()) && NumberFormatter.parseDouble(bean.getLow()) != 0) {
            quoteData.sellVolume = bean.getLow();
        } else {
            quoteData.sellVolume = "--";
        }
        quoteData.closePrice = bean.market;
        quoteData.category = bean.trade_type;
        quoteData.openInterest = bean.limitDown;
        quoteData.turnover = bean.limitUp;
        if (!TextUtils.isEmpty(bean.holdNum) && NumberUtils.toDouble(bean.holdNum) != 0) {
            quoteData.volume = bean.holdNum;
        } else {
            quoteData.volume = "--";
        }
        quoteData.decimalDigits = bean.digits;
        quoteData.high = bean.getSettlementPrice();
        // quoteType follows the sign of margin: 1 when positive, 2 when negative, 3 when zero. For
        // example -0.5 gives 2.
        if (margin > 0) {
            quoteData.quoteType = 1;
        } else if (margin < 0) {
            quoteData.quoteType = 2;
        } else {
            quoteData.quoteType = 3;
        }
        quoteData.amplitude = bean.getMax52Price();
        quoteData.dayHigh = bean.getMin52Price();
        quoteData.dayLow = bean.getUpPrice();
        quoteData.upperLimitNote = bean.getDownPrice();
        quoteData.upperLimitNote = bean.getDownPrice();
        quoteData.marketCode = bean.getDealMoney();
        quoteData.lowerLimitNote = bean.getDealVol();
        quoteData.marketName = bean.getMaxHistoryPrice();
        quoteData.exchangeCode = bean.getMinHistoryPrice();
        quoteData.exchangeName = bean.getTrueHoldNum();
        quoteData.contractName = bean.getMaxYearPrice();
        quoteData.contractCode = bean.getMinYearPrice();
        quoteData.settleNote = bean.getSpread();//价差
        quoteData.tradeNote = bean.getIncRange();
        quoteData.quoteStatus = bean.getIsCH();
        quoteData.sortIndex = bean.showType;

        quoteData.selected = returnTradeEnable(getApplicationContext(), qid, bean);
        quoteData.tradeTime = bean.getDayIncrHoldNum();
        quoteData.remark = bean.id;
        quoteData.tradeDate = bean.yearToday;
        quoteData.extra = bean.monthToday;

        curQuoteLayout.bindQuote(quoteData, isUpdateQuoteFromTcp);// 更新头部
        //顶部被滑动到上方时  显示的更新状态
        subTitleView.setText(curQuoteLayout.getSubTitle());
        // The same subtitle text and colour feed both the inserted subtitle and tv_subTitleQuotes,
        // so either one can show when the header collapses.
        subTitleView.setTextColor(curQuoteLayout.getSubTitleTextColor());
        tv_subTitleQuotes.setText(curQuoteLayout.getSubTitle());
        tv_subTitleQuotes.setTextColor(curQuoteLayout.getSubTitleTextColor());
        layout_title.setVisibility(View.VISIBLE);

        setTitleText(quoteData.openPrice, bean.isDominantContract == 1);
        tv_main.setVisibility(bean.isDominantContract == 1 ? View.VISIBLE : View.GONE);

        // Arrows appear only with more than one sibling quote, and their enabled state then
        // follows titleIndex.
        if (beans != null && beans.size() > 1) {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            changeTitleState();
        } else {
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addTcpRecordModule(TradeRecordModule model, QuotesBean bean) {
        super.addTcpRecordModule(model, bean);

        if (quotesViewPager != null) {
            quotesViewPager.setDealRecord(model, bean);
        }
    }

    private void setupDiscussionTabs(QuotesBean bean) {
        // Fragment slots are fixed: 0 discussion, 1 analysis, 2 deal detail, 3 sentiment, 4 rules.
        // Only included slots get titles; for example isCH "1", isBilateral "0" and hasBBR 1 give
        // slots 0, 1, 3 and 4 with four titles.
        msgTabs = new ArrayList<>();
        List<Integer> visibleFragments = new ArrayList<>();
        if (discussionTab == null) {
            discussionTab = new TextRange();
            discussionTab.text = "相关讨论";
        }
        visibleFragments.add(0);
        msgTabs.add(discussionTab);

        if (analysisTab == null) {
            analysisTab = new TextRange();
            analysisTab.text = "智能分析";
        }
        visibleFragments.add(1);
        msgTabs.add(analysisTab);

        if (TextUtils.equals("1", bean.getIsCH()) && TextUtils.equals("1", bean.getIsBilateral())) {
            if (tradeDetailTab == null) {
                tradeDetailTab = new TextRange();
                tradeDetailTab.text = "成交明细";
            }
            visibleFragments.add(2);
            msgTabs.add(tradeDetailTab);
        }

        if (bean.hasBBR == 1) {
            if (emotionTab == null) {
                emotionTab = new TextRange();
                emotionTab.text = "交易情绪";
            }

            visibleFragments.add(3);
            msgTabs.add(emotionTab);
            hasBbr = true;
        } else {
            // Quotes without BBR send the same Router call as onPause with the BBR loader.
            hasBbr = false;

            if (bbrLoader != null) {
                Router.getInstance().invoke(150994947, this, bbrLoader, QuoteSubscriber.QuoteData.QuoteType.BBR);
            }
        }

        if (ruleTab == null) {
            ruleTab = new TextRange();
            ruleTab.text = "交易规则";
        }
        visibleFragments.add(4);
        msgTabs.add(ruleTab);

        String[] tabs = new String[msgTabs.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = msgTabs.get(i).text;
        }

        this.quotesViewPager.setVisibleFragments(visibleFragments);
        tabMsg.setContents(tabs);
    }

    /**
     * 是否显示递延费
     *
     * @param bean 行情bean
     */
    private void updateDeferVisibility(QuotesBean bean) {
        // Sets hasDefer and panel visibility together, then recomputes dividers, which depend on
        // the panel.
        if (bean.hasDefer == 1) {
            fl_defer.setVisibility(View.VISIBLE);
            hasDefer = true;
        } else {
            hasDefer = false;
            fl_defer.setVisibility(View.GONE);
        }

        initIndicatorListener();
    }

    /**
     * 修改标题，文字过宽时缩小字号
     */
    private void setTitleText(String title, boolean isMainKey) {
        // The width left for the title is the screen width minus 231dp with the dominant-contract
        // badge, or 212dp without it. For example 1080px at density 3 with the badge leaves 387px.
        int spNormal = org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 16);
        // 按钮显示 text 宽度
        int neededWidth;
        if (isMainKey) { // 显示主力合约按钮占宽
            neededWidth = DeviceGlobals.screenWidth - org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 231);
        } else {
            neededWidth = DeviceGlobals.screenWidth - org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 212);
        }

        // 测量文字宽度
        Paint paint = new Paint();
        float textSize = spNormal;
        paint.setTextSize(textSize);

        // Shrinks from 16dp in 1px steps until the text, plus 2px after the first step, fits. When
        // no width is left, the previous size stays and only the text changes.
        if (neededWidth > 0) {
            for (float w = paint.measureText(title); w > neededWidth; w = paint.measureText(title) + 2f) {
                textSize -= 1f;
                paint.setTextSize(textSize);
            }

            tv_titleTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        tv_titleTop.setText(title);
    }

    private String getTradeStatusText() {

        boolean isClose = false;
        // Uses the device calendar. Sunday is closed, Monday is closed inside
        // isInTimeRange(0,0,6,0), and Saturday is closed outside isInTimeRange(0,0,5,0); otherwise
        // the open market names are shown, or the closed text if there are none.
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);

        if (day_of_week == Calendar.SUNDAY) {
            isClose = true;
        } else if (day_of_week == Calendar.MONDAY) {
            isClose = DateUtils2.isInTimeRange(0, 0, 6, 0);
        } else if (day_of_week == Calendar.SATURDAY) {
            isClose = !DateUtils2.isInTimeRange(0, 0, 5, 0);
        }

        if (isClose) {
            return "休市";
        }
        String trend = MarketAreas.getMarketNames();
        return trend.length() > 0 ? trend : "休市";
    }

    private void resetTradeStateViews() {
        // Stops state monitoring and hides both state labels, and the header time prefix goes back
        // to the default text.
        tradeStateManager.stopMonitoring();

        tv_openArea.setVisibility(View.GONE);
        tv_subTitleQuotes.setVisibility(View.GONE);

        if (curQuoteLayout != null && curQuoteLayout.getHeaderView() != null) {
            curQuoteLayout.getHeaderView().setRefreshTimeDesc("最后更新：");
        }
    }

    @Override
    protected void handleTradeStatus(int status) {
        Logger.logWarning("QuotesTradeActivity::", "handleTradeStatus", status);

        // Status 0 changes nothing. For any other status, the subtitle mode shows
        // tv_subTitleQuotes after removing the inserted view; otherwise tv_openArea shows, and
        // monitoring starts with configs.
        if (status != 0) {
            if (isSubTitleAdded) {

                subTitleView.setVisibility(View.GONE);
                if (!isSubTitleRemoved) {
                    removeSubTitleView();
                }

                tv_subTitleQuotes.setVisibility(View.VISIBLE);
            } else {
                tv_openArea.setVisibility(View.VISIBLE);
            }

            tradeStateManager.startMonitoring(configs, status);
        }

    }

    /**
     * Dispatches the message codes on this handler's looper. The weak reference and the finishing
     * check drop messages for a closed activity.
     */
    private static class MessageHandler extends Handler {
        WeakReference<QuotesTradeActivity> activityRef;

        MessageHandler(QuotesTradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            QuotesTradeActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) return;

            switch (msg.what) {
                case DELAY:
                    // Fires once per timer run. The dialog appears only with network, and the
                    // timer is cancelled either way.
                    if (GloableData.isNetworkAvailable) {
                        RequestSigner.showPraiseDialog(activity);
                    }
                    activity.cancelRefreshTimer();
                    break;
                case REFRESH_BBR:
                    Logger.logDebug("scroll-BBR::", "refresh BBR bean");
                    if (activity.hasBbr) {
                        BBRBean bbrBean = (BBRBean) msg.obj;
                        if (bbrBean == null) {
                            return;
                        }

                        // Bull share = bull / (bull + bear), or 0.5 when both are 0; for example
                        // bull 30 and bear 70 give 0.3. It is stored as text and pushed to
                        // whichever popup is showing.
                        float vol = 0.5f;

                        if (NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum) != 0) {
                            vol = NumberUtils.toFloat(bbrBean.bullNum) / (NumberUtils.toFloat(bbrBean.bullNum) +
                                    NumberUtils.toFloat(bbrBean.bearNum));
                        }

                        activity.bullRatio = "" + vol;
                        if (activity.spotTradeWidget != null && activity.spotTradeWidget.isShowing()) {
                            activity.spotTradeWidget.setVolPercent(vol);
                        }

                        if (activity.futuresTradeWidget != null && activity.futuresTradeWidget.isShowing()) {
                            activity.futuresTradeWidget.setVolPercent(vol);
                        }
                    }
                    break;
                case REFRESH_DEFER:
                    // Asynchronous load; its results come back through onDeferAndVolSuccess.
                    if (activity.tradeBoxManager != null) {
                        activity.tradeBoxManager.loadDeferAndVol(activity.qid, activity);
                    }
                    break;
                // Same computation as REFRESH_BBR, but fed from the defer and volume HTTP response
                // instead of the polled loader.
                case UPDATE_BBR:
                    Logger.logDebug("scroll-BBR::", "http refresh BBR bean");
                    if (activity.hasBbr) {
                        BBRBean bbrBean = (BBRBean) msg.obj;
                        if (bbrBean == null) {
                            return;
                        }

                        float vol = 0.5f;

                        if (NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum) != 0) {
                            vol = NumberUtils.toFloat(bbrBean.bullNum) / (NumberUtils.toFloat(bbrBean.bullNum) +
                                    NumberUtils.toFloat(bbrBean.bearNum));
                        }

                        activity.bullRatio = "" + vol;
                        if (activity.spotTradeWidget != null && activity.spotTradeWidget.isShowing()) {
                            activity.spotTradeWidget.setVolPercent(vol);
                        }

                        if (activity.futuresTradeWidget != null && activity.futuresTradeWidget.isShowing()) {
                            activity.futuresTradeWidget.setVolPercent(vol);
                        }
                    }
                    break;
                case REFRESH_DEFER_DELIVER:
                    if (activity.tv_data_defer != null && activity.hasDefer) {
                        PFTradeDeferModel defer = (PFTradeDeferModel) msg.obj;
                        // Shows the delivery date as yyyy-MM-dd followed by the direction text.
                        activity.tv_data_defer.setText(DateUtils2.formatDate(defer.date, "yyyy-MM-dd") + " " + defer
                                .direction);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void checkCanShowAD(boolean canShowADFlag) {

        if (canShowADFlag) {

            HashMap<String, Long> quoteAdMaps = preferences9.getQuoteAdClosedMap();
            if (quoteAdMaps.containsKey(qid)) {
                // The ad loads if the user never closed it for this qid, or closed it more than 24
                // * 3600 * 1000 = 86400000 ms ago. For example, closed 25 hours ago means it loads
                // again.
                if (System.currentTimeMillis() - quoteAdMaps.get(qid) > 24 * 3600 * 1000) {
                    presenter.loadQuoteAd(qid);
                }
            } else {
                presenter.loadQuoteAd(qid);
            }

        }
    }

    @Override
    public void showADView(QuoteADModel result, String qid) {

        // Ads answered for a previous quote are ignored.
        if (!TextUtils.equals(qid, this.qid)) {
            return;
        }

        // Making the stub visible inflates it, so the findViewById calls below return the ad's
        // views. Dividers are recomputed because an ad changes them.
        ad_stub.setVisibility(View.VISIBLE);
        initIndicatorListener();

        this.quoteAdModel = result;
        findViewById(R.id.cl_quote_ad_parent).setBackgroundColor(SkinManager.getInstance().getColor(R.color
                .sk_card_color));

        ImageView quoteAdLine = (ImageView) findViewById(R.id.iv_quote_ad_shadow);
        quoteAdLine.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.ic_quote_ad_shadow));

        ImageView iconView = (ImageView) findViewById(R.id.iv_quote_ad_icon);
        TextView contentView = (TextView) findViewById(R.id.tv_quote_ad_content);
        contentView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

        TextView closeView = (TextView) findViewById(R.id.iv_quote_ad_close);


        Glide.with(getApplicationContext()).load(quoteAdModel.advertisingIcon).into(iconView);
        contentView.setText(quoteAdModel.advertisingDesc);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quoteAdModel == null) {
                    return;
                }
                AppUtils.openLink(QuotesTradeActivity.this, quoteAdModel.advertisingActionType, quoteAdModel
                        .advertisingActionAndroid, null);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_stub.setVisibility(View.GONE);
                // Records the close time per qid, which checkCanShowAD compares against 24 hours.
                preferences9.markQuoteAdClosed(QuotesTradeActivity.this.qid);
            }
        });
    }

    @Override
    protected void handleRemindMore(boolean ifShow) {

        // Shows the extra arrow on the remind button when ifShow is true.
        if (iv_remindMore == null) {
            return;
        }


        if (ifShow) {
            iv_remindMore.setVisibility(View.VISIBLE);
        } else {
            iv_remindMore.setVisibility(View.GONE);
        }
    }

    protected void changeTitle(boolean left) {
        Logger.logDebug("changeTitle::", "mIsGettingQuoteDetail:\t" + mIsGettingQuoteDetail, "mIsGettingTimeChart:\t"
                + mIsGettingTimeChart, "mIsGettingKChart:\t" + mIsGettingKChart);

        // Ignored while detail, time chart or K-chart loading is in flight, so responses for the
        // old quote cannot land on the new one.
        if (mIsGettingQuoteDetail || mIsGettingTimeChart || mIsGettingKChart) {
            return;
        }

        // These resets run before the bean and list checks, so the header is cleared even when the
        // call then returns.
        resetTradeStateViews();

        mTimeMoreView.setViewVisible(false);
        curQuoteLayout.clearData();
        resetAppbarScroll();
        if (bean == null || beans == null || beans.size() == 0) return;

        if (left) {
            titleIndex--;
        } else {
            titleIndex++;
        }

        // titleIndex is clamped into range: -1 becomes 0 and size becomes size - 1. For example a
        // size-3 list at index 2 stepping right stays at 2 and reloads the same quote.
        titleIndex = titleIndex >= 0 ? titleIndex : 0;
        if (titleIndex == beans.size()) titleIndex = beans.size() - 1;
        if (titleIndex >= beans.size()) return;

        if (quotesViewPager != null) {
            quotesViewPager.resumeCurrentFragment();
        }

        changeTitleState();

        // qid, the cache-merged bean and the K-line config must be updated before the resets and
        // loads below, which all read them.
        QuotesBean listItem = this.beans.get(titleIndex);

        qid = listItem.id;

        bean = replaceQuotesCach(qid, listItem);

        getKLineConfig(qid);


        quotesViewPager.setQid(qid);

        setTitleText(bean.name, bean.isDominantContract == 1);
        tv_main.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        tv_main.setVisibility(bean.isDominantContract == 1 ? View.VISIBLE : View.GONE);

        // Clears chart data and view state, then rebuilds all sections for the new qid: buttons,
        // tabs, defer panel, records, prices, detail and chart.
        candleChart.clear();
        candleChart.resetChart();


        resetValue();
        refreshCustom();

        changeTabResetValue();
        updateTradeButtons();// 底部按钮
        setupDiscussionTabs(bean);// 盘口tab
        updateDeferVisibility(bean);// 递延费
        getTradeRecords();
        getTradePrice();
        quotesViewPager.showFirstPage();

        enterTime = System.currentTimeMillis();

        getQuotesDetail(qid);
        reGetIfKChart();

        curQuoteLayout.setIsExpanded(false);

        // Resubscribes only the quote builder, and only when networkType is not -1.
        ids = new ArrayList<>();
        ids.add(qid);
        if (DeviceGlobals.networkType != -1) {
            Router.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
        }

        // Reminder mode is reset and the ad hidden until the new quote's detail decides again.
        isIndicatorRemindEnable = false;
        ad_stub.setVisibility(View.GONE);
    }

    private void updateTradeButtons() {
        if (tv_icbc_buy == null) {
            return;
        }

        // Resets the single button to its default first, because later branches change its text,
        // size and background.
        tv_icbc_buy.setText("买入");
        tv_icbc_buy.setBackground(getDrawable(R.drawable.gk_uc_tr_quotes_bg_red));
        tv_icbc_buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        boolean isTypeExchange = hasExchanges(bean);

        // 模拟交易入口
        if (isTypeExchange) {
            // The simulation entry shows only when the quote has linked exchanges.
            llSimilate.setVisibility(View.VISIBLE);
            view_line_similate.setVisibility(View.VISIBLE);
        } else {
            llSimilate.setVisibility(View.GONE);
            view_line_similate.setVisibility(View.GONE);
        }

        // Priority order: trade-enabled quotes first, special types getting one button and others
        // two buttons, then the BOCGold exchange, then goldTrade 1, then the first external
        // button. Otherwise both trade areas are hidden.
        if (returnTradeEnable(getApplicationContext(), qid, bean)) {
            if (QuotesUtils.isSpecialType(qid, getApplicationContext())) {
                ll_trade.setVisibility(View.GONE);
                flIcbcBuy.setVisibility(View.VISIBLE);
                ivAdbLogo.setVisibility(View.GONE);
                tv_icbc_buy.setOnClickListener(this);
                //底部按钮更新
                bottomAll();
            } else {
                tv_buy.setText("做多");
                tv_sell.setText("做空");
                tv_buy.setOnClickListener(this);
                tv_sell.setOnClickListener(this);
                ll_trade.setVisibility(View.VISIBLE);
                flIcbcBuy.setVisibility(View.GONE);

                // With linked exchanges the bottom bar shows the more entry instead of compare and
                // account, to make room.
                if (isTypeExchange) {
                    bottomMore();
                } else {
                    bottomAll();
                }
            }
        } else if (bean != null && TextUtils.equals("BOCGold", bean.exchangeCode)) {
            ll_trade.setVisibility(View.GONE);
            flIcbcBuy.setVisibility(View.VISIBLE);
            ivAdbLogo.setVisibility(View.GONE);

            bottomAll();

            tv_icbc_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToAG();//中行黄金
                }
            });

        } else if (bean != null && bean.goldTrade == 1) {
            bottomAll();

            ll_trade.setVisibility(View.GONE);
            flIcbcBuy.setVisibility(View.VISIBLE);
            ivAdbLogo.setVisibility(View.GONE);

            tv_icbc_buy.setText("黄金交易");
            tv_icbc_buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            tv_icbc_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToAGCurrentPurchase();
                }
            });
        }
        // 外部跳转按钮
        else if (bean != null && bean.buttonInfoList != null && bean.buttonInfoList
                .size() != 0) {
            // Only the first entry in buttonInfoList is used.
            final GetQuotesDetailModule.ButtonInfoList buttonInfo = bean.buttonInfoList.get(0);

            bottomAll();

            ivAdbLogo.setVisibility(View.VISIBLE);

            ll_trade.setVisibility(View.GONE);
            flIcbcBuy.setVisibility(View.VISIBLE);

            tv_icbc_buy.setBackground(getDrawable(R.drawable.bg_quotes_other_btns));
            tv_icbc_buy.setText(buttonInfo.name);
            tv_icbc_buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            tv_icbc_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoldenJumpDialog(buttonInfo);
                }
            });

        } else {
            ll_trade.setVisibility(View.GONE);
            flIcbcBuy.setVisibility(View.GONE);
            bottomAll();
        }
    }

    private void showGoldenJumpDialog(final GetQuotesDetailModule.ButtonInfoList buttonInfo) {
        // The tip cannot be closed by touching outside. After 3000 ms the URL opens in any app
        // that resolves ACTION_VIEW, and the dialog closes.
        final AlertDialog dialog = DialogHelper.create2(this).showTipDialog("即将离开示例财经页面。\n投资有风险，交易需谨慎！");
        dialog.setCanceledOnTouchOutside(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(buttonInfo.url);
                intent.setData(content_url);
                if (intent.resolveActivity(getPackageManager()) != null) {//启动之前先判断能否跳转，防止程序崩溃
                    startActivity(intent);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 3000);
    }

    public void bottomAll() {
        // The two layouts are mutually exclusive. All shows compare and account, More shows the
        // more entry.
        layout_more.setVisibility(View.GONE);
        ll_compare.setVisibility(View.VISIBLE);
        llAccount.setVisibility(View.VISIBLE);
        view_line_compare.setVisibility(View.VISIBLE);
    }

    public void bottomMore() {
        layout_more.setVisibility(View.VISIBLE);
        ll_compare.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        view_line_compare.setVisibility(View.GONE);

    }

    /**
     * 行情是否带有关联交易所
     *
     * @param bean 行情bean
     * @return
     */
    private boolean hasExchanges(QuotesBean bean) {
        // True only with a non-empty exchange list.
        if (bean == null || bean.exchanges == null || bean.exchanges.size() == 0) return false;
        else return true;
    }

    /**
     * 下单弹窗未显示时刷新标题左右切换按钮
     */
    protected void changeTitleState() {
        // While any of the three order popups is showing, the arrows stay disabled; each popup's
        // dismiss callback restores them.
        if (spotTradeWidget != null && spotTradeWidget.isShowing()) {
            return;
        }

        if (futuresTradeWidget != null && futuresTradeWidget.isShowing()) {
            return;
        }

        if (agTradeWidget != null && agTradeWidget.isShowing()) {
            return;
        }

        updateTitleArrows();

    }

    private void updateTitleArrows() {
        // The ends of the list disable the matching arrow and dim its text. For example, with a
        // single quote both arrows are disabled.
        if (beans == null || beans.size() <= 0 || iv_left == null || iv_right == null) {
            return;
        }

        if (titleIndex == 0) {
            iv_left.setClickable(false);
            iv_left.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        } else {
            iv_left.setClickable(true);
            iv_left.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        if (titleIndex == beans.size() - 1) {
            iv_right.setClickable(false);
            iv_right.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        } else {
            iv_right.setClickable(true);
            iv_right.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    private void showQuotePicker() {

        // Cancelling the dialog closes the activity. Picking an item loads that quote's detail and
        // time chart, or sends 3103 if its id is empty.
        new AlertDialog.Builder(this)
                .setTitle("请选择要显示的行情")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        QuotesTradeActivity.this.finish();
                    }
                })
                .setItems(selectNames, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qid = selectIds[which];
                        if (TextUtils.isEmpty(qid)) {
                            handler.sendEmptyMessage(3103);
                        } else {
                            getQuotesDetail(qid);
                            presenter.loadTimeChart(currentType, qid);

                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The default constant is replaced only when channelType is 2. The spot popup is shown
        // whatever the result code is, unless the activity is finishing or destroyed.
        if (requestCode == channelRequestCode) {
            ChannelType channel = ChannelType.SPDB;
            if (channelType == 1) {
                channel = ChannelType.SPDB;
            } else if (channelType == 2) {
                channel = ChannelType.ICBC;
            }

            if (isFinishing() || isDestroyed()) {
                return;
            }

            spotTradeWidget.show(bean, isBuyAction ? 0 : 1, bullRatio, channel,
                    QuotesUtils.isSpecialType(qid, getApplicationContext()) ? 1 : 2);
        } else if (resultCode == RESULT_OK && requestCode == futuresRequestCode) {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            continueFuturesTrade();
        } else if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == 112)) {
            if (tv_icbc_buy != null) {
                tv_icbc_buy.performClick();
            }

        }
    }

    public void initChannelType() {
        // The field read by onActivityResult. TradeChannelEvent overwrites it.
        channelType = AccountBindHelper.getAccountStage(getApplicationContext());
    }

    public void onEvent(TdStatusEvent event) {
        if (event == null) return;

        int channelType;

        // The local value shadows the field: it is 1 when H5 account info is stored, otherwise the
        // event's channel. A query runs only when the event asks for it.
        if (!TextUtils.isEmpty(UserData.getInstance(QuotesTradeActivity.this).getAccountByH5Info())) {
            channelType = 1;
        } else {
            channelType = event.channelType;
        }

        if (event.needQuery) {
            AccountBindHelper.queryTdStatus((Context) this, UserData.getInstance(getApplicationContext())
                    .getAccessToken(), channelType, (AccountBindHelper.TdStatusCallback) null);
        }
    }

    private void checkLoginForTrade(String s) {
        // Only records an account-open source tag, "loginSpot" or "loginDeferred", when the user
        // has no matching account. It does not stop the trade flow.
        if (QuotesUtils.isSpecialType(s, getApplicationContext())) {
            if (!AccountBindHelper.hasUnboundChannel(getApplicationContext())) {
                AccountBindHelper.recordAccountOpen(getApplicationContext(), "loginSpot");
            }
        } else {
            if (!AccountBindHelper.hasTradeAccounts(getApplicationContext())) {
                AccountBindHelper.recordAccountOpen(getApplicationContext(), "loginDeferred");
            }
        }
    }

    public void onEvent(TradeStepInfo info) {
        if (bean == null) {
            org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "读取数据错误");
            return;
        }

        // Only step type 0 acts. Without a stored login model, route 134217732 is given the type
        // name and exchange code before trading opens.
        if (info != null && info.type == 0) {
            TradeLoginExchangeModel previousLogin;

            previousLogin = (TradeLoginExchangeModel) Router.getInstance().obtain(134217731, getApplicationContext());

            if (previousLogin == null) {
                Router.getInstance().invoke(134217732, getApplicationContext(), bean.typeName, bean.exchangeCode);
            }

            openTrade(true);
        }
    }

    public void onEvent(PublishCircleEvent model) {
        if (!checkSuccess()) return;
        if (circleWidget == null) {
            circleWidget = new PublishMenuPopup(this);
        }


        // At most the first tag of the quote is passed to the publish popup.
        ArrayList tags = new ArrayList<>();
        if (this.mTags != null && this.mTags.size() > 0) {
            tags.add(this.mTags.get(0));
        }
        circleWidget.setTagParams(true, tags);
        circleWidget.setQuoteParams(true, qid, quoteName, tags);
        circleWidget.show();
    }

    public void onEvent(CancelRefreshEvent model) {

        cancelRefreshTimer();
    }

    public void onEvent(ReloadQuotesEvent model) {

        if (chartContainer == null) {
            return;
        }

        // Reloads records, prices, header and chart for the current qid, starting from page 0.
        if (!TextUtils.isEmpty(qid)) {
            chartContainer.setVisibility(View.GONE);
            page = 0;
            this.getTradeRecords();// 盘口
            this.getTradePrice();// 五档报价
            this.getQuotesDetail(qid);// 头部区域
            this.reGetIfKChart();// 重新加载数据
        }
    }

    public void onEvent(StringIntPair pair) {

        // Futures quotes are ignored. Otherwise it acts only after a trade button click, and opens
        // trading at most once.
        if (ZdfSessionHelper.isFutureQuote(bean)) {
            return;
        }
        if (pair == null || !isClickBuyOrSell) {
            return;
        }

        if (!hasAutoBuy) {
            openTrade(true);
        }
        hasAutoBuy = true;
    }

    public void onEvent(IntentHolder holder) {
        // Stores the intent for onResume to replay, then resets the trade state labels.
        if (holder != null) {
            pendingIntent = holder.intent;
        }

        resetTradeStateViews();
    }

    public void onEvent(FlagEvent event) {
        if (!isFinishing()) {
            jumpToZDFuture();
        }

    }

    public void onEvent(NetworkStatusEvent event) {
        // Requires both the global network flag and a status other than -1. The delay runs on the
        // base handler.
        if (GloableData.isNetworkAvailable && event.status != -1) {
            handler.postDelayed(new DelayedRefreshTask(this), 500);
        }
    }

    public void onEvent(TradeChannelEvent event) {
        // Overwrites the channel field before the isClickBuyOrSell check, so the channel changes
        // even when trading does not open.
        int code = event.code;
        channelType = event.channelType;
        if (event != null && isClickBuyOrSell) {
            openTrade(true);
        }
    }

    private void splitTabLabels() {
        // At most six periods stay in the strip. For example eight labels give strip labels 0 to 5
        // and more labels 6 and 7; with six or fewer, tabLabels is the same array as strings and
        // moreLabels is null.
        if (strings == null) {
            return;
        }

        if (strings.length <= 6) {
            this.tabLabels = this.strings;
            this.moreLabels = null;
        } else {// 超过6个的放入更多
            this.tabLabels = Arrays.copyOf(strings, 6);
            this.moreLabels = Arrays.copyOfRange(strings, 6, strings.length);
        }

        Logger.logDebug("labels::", "tabLabels:" + Arrays.toString(this.tabLabels));

        Logger.logDebug("labels::", "moreLabels:" + Arrays.toString(this.moreLabels));
    }

    private boolean containsLabel(String[] labels, String goal) {
        // Compares with TextUtils.equals. A null or empty array gives false.
        boolean isContained = false;
        if (labels != null && labels.length > 0) {
            for (String label : labels) {
                if (TextUtils.equals(label, goal)) {
                    isContained = true;
                    break;
                }
            }
        }
        return isContained;
    }

    /**
     * tab顺序发生变化
     *
     * @param event
     */
    public void onEvent(ItemsHolder event) {
        // The period order changed. If the remembered extra period is no longer in moreLabels, the
        // first more label replaces it and is saved.
        if (event == null || event.items == null) {
            return;
        }

        this.strings = event.items;
        splitTabLabels();

        if (!TextUtils.isEmpty(selectedMoreLabel) && moreLabels != null && moreLabels.length > 0 && !containsLabel(moreLabels, selectedMoreLabel)) {
            selectedMoreLabel = moreLabels[0];
            mTvMoreLabel.setText(selectedMoreLabel);
            settingData.setLastLabel(moreLabels[0]);
        }

        setTabLabels(scrollButton);

        boolean isSelected = false;

        // isSelected is true when the current period is found in either list. Only a strip match
        // selects a tab.
        if (tabLabels != null) {
            for (int i = 0; i < tabLabels.length; i++) {
                if (currentType == QuotesUtils.periodCodeFromName(tabLabels[i])) {
                    isSelected = true;
                    scrollButton.selectTab(i);
                    break;
                }
            }
        }
        if (moreLabels != null) {
            for (int i = 0, length = moreLabels.length; i < length; i++) {
                if (currentType == QuotesUtils.periodCodeFromName(moreLabels[i])) {
                    isSelected = true;
                    break;
                }
            }
        }

        // 新的顺序中没有当前选中的label了, 默认第一个
        if (!isSelected) {
            // The strip falls back to tab 0 and period 101 is saved. currentType itself is not
            // changed here; onResume reloads it because needChartRefresh is true.
            scrollButton.selectTab(0);
            settingData.setKType(101);
            Logger.logVerbose("observer++++++++++currentType c ", currentType);
            needChartRefresh = true;
        }
    }

    public void onEvent(IndexHolder event) {
        // Stored here and passed to the full-screen chart as "tradePosition".
        mTradePosition = event.index;
    }

    /**
     * Acts only on chartType 202 and always returns false, so the chart still gets every event. On
     * each move it decides whether the coordinator intercepts.
     */
    static class ChartTouchListener implements View.OnTouchListener {

        int lastX = 0;
        int lastY = 0;

        WeakReference<QuotesTradeActivity> activityRef;

        ChartTouchListener(QuotesTradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            QuotesTradeActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.mCoordinator == null) {
                return false;
            }

            if (activity.chartType != 202) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = (int) event.getX();
                lastY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x != lastX && y != lastY) {
                    float i = y - lastY;
                    float k = x - lastX;
                    // The slope |dy/dx| decides. For example dx 10 and dy 40 give 4, which is
                    // above 3, so intercept is set true.
                    float s = Math.abs(i * 1.0f / k);
                    // 纵向滑动明显时交给外层处理
                    activity.mCoordinator.setIsIntercept(s > 3.f);
                } else {
                    // A purely horizontal move sets intercept true and a purely vertical one sets
                    // it false. With no movement both run, and the final value is false.
                    if (y == lastY) {
                        activity.mCoordinator.setIsIntercept(true);
                    }
                    if (x == lastX) {
                        activity.mCoordinator.setIsIntercept(false);
                    }
                }

                lastX = x;
                lastY = y;
            }

            return false;
        }
    }


    private void initFuturesWidget() {
        // Opening the popup disables and dims the arrows; dismissing it restores them from
        // titleIndex.
        futuresTradeWidget = new TradeOrderPopWindow(this);
        futuresTradeWidget.setRoundRect(false);
        futuresTradeWidget.setDrawText(false);
        futuresTradeWidget.setPadding(0);

        futuresTradeWidget.setPopListener(new TradeOrderPopWindow.OnOrderPopWindowListener() {
            @Override
            public void onShown() {
                iv_left.setClickable(false);
                iv_right.setClickable(false);
                iv_left.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
                iv_right.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
            }

            @Override
            public void onDismissed() {
                updateTitleArrows();
            }
        });
    }

    @Override
    public void tradeStateChange(int type, boolean mIsTrading) {
        super.tradeStateChange(type, mIsTrading);

        // Type 1 uses getTradeStatusText, type 2 the closed text and type 3 the auction text. Any
        // other type leaves the label blank and the prefix "--".
        String stateString = "";

        String stateString2 = "--";
        switch (type) {
            case 1:
                stateString = getTradeStatusText();
                stateString2 = "交易中：";
                break;
            case 2:
                stateString = "休市";
                stateString2 = "休市：";
                break;
            case 3:
                stateString = "集合竞价";
                stateString2 = "集合竞价：";
                break;
            default:
                break;
        }

        if (tv_openArea != null) {
            tv_openArea.setText(stateString);
        }

        if (curQuoteLayout != null && curQuoteLayout.getHeaderView() != null) {
            curQuoteLayout.getHeaderView().setRefreshTimeDesc(stateString2);
        }

        // Every state change stops the pager's current fragment.
        if (quotesViewPager != null) {
            quotesViewPager.stopCurrentFragment();
        }


    }

    /**
     * 按档位刷新报价
     *
     * @param bean
     */
    @Override
    protected void refreshTradePrice(QuotesBean bean) {

        Logger.logVerbose("TestFTO", "----- refreshTradePrice ----" + bean.minPrice);
        // "1" builds zdboa from at most the first "卖1" and "买1" entries, relabelled. "5" and "10"
        // build boa as the sell levels followed by the buy levels; for example 5 and 5 give 10
        // rows.
        switch (bean.gearDisplay) {
            case "1":
                if (bean != null && bean.zdboa != null) {
                    bean.zdboa.clear();

                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        for (int i = 0; i < bean.sellPair.size(); i++) {
                            if ("卖1".equals(bean.sellPair.get(i).desc)) {
                                TradeTransactionModel.CurFloatPrice cfp = new TradeTransactionModel.CurFloatPrice();
                                cfp.clone(bean.sellPair.get(i));
                                cfp.desc = "卖出";
                                bean.zdboa.add(cfp);
                                break;
                            }
                        }
                    }
                    if (bean != null && bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        for (int i = 0; i < bean.buyPair.size(); i++) {
                            if ("买1".equals(bean.buyPair.get(i).desc)) {
                                TradeTransactionModel.CurFloatPrice cfp = new TradeTransactionModel.CurFloatPrice();
                                cfp.clone(bean.buyPair.get(i));
                                cfp.desc = "买入";
                                bean.zdboa.add(cfp);
                                break;
                            }
                        }
                    }
                    zdTradePriceLayout.setDataList(bean.zdboa, !isUpdateQuoteFromTcp);
                    zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
                }

                break;
            case "5":
            case "10":
                if (bean.boa != null) {
                    bean.boa.clear();

                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        bean.boa.addAll(bean.sellPair);
                    }

                    if (bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        bean.boa.addAll(bean.buyPair);
                    }

                    trWDLayout.setData(bean.boa, !isUpdateQuoteFromTcp);//刷新五档
                    trWDLayout.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
                }

                //boa中的价格数显示在下单界面
                if (!checkZDType(bean) && spotTradeWidget != null && spotTradeWidget.isShowing()) {
                    // Non-ZD quotes update the spot popup's prices while it is showing.
                    spotTradeWidget.setQuote(bean, true);
                }
                break;
            default:
                break;
        }

        // ZD quotes push prices to the futures popup whatever gearDisplay is.
        if (checkZDType(bean) && futuresTradeWidget != null && futuresTradeWidget.isShowing()) {
            futuresTradeWidget.setQuotes(bean, true);
        }
    }

    private void initTradeWidgets() {

        // The presenter and popups must exist before the first REFRESH_DEFER or price click
        // arrives.
        tradeBoxManager = new PFTradePresenter(getApplicationContext());

        spotTradeWidget = new TradePopup(this);
        spotTradeWidget.setVolRoundRect(false);

        // Same arrow lock as the other popups while the spot order popup is open.
        spotTradeWidget.setCallback(new TradePopup.PopupStateListener() {
            @Override
            public void onShow() {
                // 下单弹窗显示时禁止切换行情
                iv_left.setClickable(false);
                iv_right.setClickable(false);
                iv_left.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
                iv_right.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
            }

            @Override
            public void onDismiss3() {
                updateTitleArrows();
            }

        });

        moreLabelWindow = new LabelMorePopup(this);
        moreLabelWindow.setOnLabelClickListener(new LabelMorePopup.OnLabelClickListener() {

            @Override
            public void onLabelClick(String label) {
                // Switches the period first, then remembers and saves the label and styles it as
                // selected.
                getDateFormat(label);
                scrollButton.deselectCurrentTab();

                selectedMoreLabel = label;
                settingData.setLastLabel(selectedMoreLabel);

                mTvMoreLabel.setText(label);
                mTvMoreLabel.setTypeface(null, Typeface.BOLD);

                mIvMoreBg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                mIvIndicator.setVisibility(View.VISIBLE);

                settingData.setLastLabel(label);
            }
        });

        // Special types hide the defer panel from the start.
        if (QuotesUtils.isSpecialType(qid, getApplicationContext())) {
            fl_defer.setVisibility(View.GONE);
        }

        // 查看全部
        ll_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuotesTradeActivity.this, DeferActivity.class));
            }
        });

        // 重新尝试
        tv_failed_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry link requests the defer and volume data again.
                if (uiHandler != null)
                    uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
            }
        });

        // 五档报价
        trWDLayout.setPriceClickListener(new TradePriceTenLayout.PriceClickListener() {
            // Tapping an order book level copies its price into whichever order popup is showing.
            // The ZD layout below does the same.
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice position) {
                if (spotTradeWidget != null && spotTradeWidget.isShowing()) {
                    spotTradeWidget.setPositionInfo(false, position.price);
                }
                if (futuresTradeWidget != null && futuresTradeWidget.isShowing()) {
                    futuresTradeWidget.updatePosition(false, position.price);
                }
            }
        });

        //自定义报价
        zdTradePriceLayout.setPriceClickListener(new ZDTradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice position) {
                if (spotTradeWidget != null && spotTradeWidget.isShowing()) {
                    spotTradeWidget.setPositionInfo(false, position.price);
                }
                if (futuresTradeWidget != null && futuresTradeWidget.isShowing()) {
                    futuresTradeWidget.updatePosition(false, position.price);
                }
            }
        });
    }

    private void initBbrLoader() {
        // The interval is given in milliseconds, for example autoRefreshTime 5 gives 5000.
        bbrLoader = QuotesRequestBuilder.create(getApplicationContext(), BBRBean.class);
        bbrLoader.setInterval(autoRefreshTime * 1000);
        BbrDataListener listener = new BbrDataListener(this);
        bbrLoader.setListener(listener);
    }

    /**
     * bbr数据的请求监听类
     */
    public static class BbrDataListener implements QuotesListener {

        /**
         * Holds the activity both weakly and in a final field taken at construction.
         * onBbrDataUpdated drops updates for other quotes and parks them in pendingBbr while
         * scrolling.
         */
        WeakReference<QuotesTradeActivity> activityRef;
        final QuotesTradeActivity activity;

        @Override
        public void onAsyncQuotesDataChanged(ArrayList qids, Object result) {
            onBbrDataUpdated(qids, (BBRBean) result);
        }

        BbrDataListener(QuotesTradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        public void onBbrDataUpdated(ArrayList<String> mqids, BBRBean bbrBean) {
            if (activity == null || activity.isFinishing()) return;
            if (bbrBean == null || !TextUtils.equals(bbrBean.qid, activity.qid)) return;

            if (activity.mIsScrolling) {
                Logger.logDebug("scroll-BBR::", "need to cache!" + bbrBean.bearNum);
                activity.pendingBbr = bbrBean;
            } else {
                Logger.logDebug("scroll-BBR::", "not cache, refresh UI now!");
                activity.uiHandler.obtainMessage(REFRESH_BBR, bbrBean).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList result) {
            // Each HTTP round of the loader also requests the defer and volume data.
            if (activity == null || activity.isFinishing()) return;
            if (activity.uiHandler != null) {
                activity.uiHandler.obtainMessage(REFRESH_DEFER).sendToTarget();
            }

        }

    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo info) {
        // Each part is forwarded only if present: the defer entry updates the date label and the
        // BBR part updates the bull share. A failure changes nothing.
        if (info.data.extention != null) {
            uiHandler.obtainMessage(REFRESH_DEFER_DELIVER, info.data.extention).sendToTarget();
        }
        if (info.data.bbrData != null) {
            uiHandler.obtainMessage(UPDATE_BBR, info.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {
    }

    @Override
    public void checkBlindPhone(String positiveText, String content) {
        // Confirming opens the class given by route 16777230, if any, and stops the refresh timer.
        this.alertDialog = DialogHelper.create2(this).showConfirmDialog(
                getResources().getString(R.string.tr_bind_phone_title), content, positiveText,
                getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        alertDialog.dismiss();
                        Class target = (Class) Router.getInstance().obtain(16777230);
                        if (target != null) {
                            Intent intent = new Intent(QuotesTradeActivity.this, target);
                            startActivity(intent);
                        }
                        cancelRefreshTimer();
                    }
                }, null);
    }

    @Override
    protected void showGoldenGuide() {
        // Expands the app bar so the guide is visible.
        ivGuide1.setVisibility(View.VISIBLE);
        resetAppbarScroll();
    }

    @Override
    public float getCalendarWidth() {
        // 43% of the screen width, for example 464.4px on a 1080px screen.
        return DeviceGlobals.screenWidth * 0.43f;
    }

    private void resetAppbarScroll() {
        if (mAppbarLayout == null) return;

        // An offset of 0 fully expands the app bar. The current pager fragment is then paused.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayout = (AppBarLayout.Behavior) behavior;
            if (appBarLayout.getTopAndBottomOffset() != 0) {
                appBarLayout.setTopAndBottomOffset(0);
            }
        }

        if (quotesViewPager != null) {
            quotesViewPager.pauseCurrentFragment();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The collapse threshold is 20dp, for example 60px at density 3. Trade state 0 toggles the
        // inserted subtitle; other states swap tv_openArea and tv_subTitleQuotes.
        int scrollHeight = org.ellalix.utils.AppUtils.dpToPx(this, 20);
        int offset = Math.abs(verticalOffset);

        if (tv_openArea == null) return;

        if (offset > scrollHeight) {
            if (tradeStateManager.getTradeState() == 0) {
                if (!isSubTitleAdded) {
                    Logger.logDebug("QuotesTradeActivity::", "add view");
                    addSubTitleView();
                }
            } else {
                tv_openArea.setVisibility(View.GONE);
                tv_subTitleQuotes.setVisibility(View.VISIBLE);
            }
        } else {
            if (tradeStateManager.getTradeState() == 0) {
                if (!isSubTitleRemoved) {
                    Logger.logDebug("QuotesTradeActivity::", "add remove");
                    removeSubTitleView();
                }
            } else {
                tv_subTitleQuotes.setVisibility(View.GONE);
                tv_openArea.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeSubTitleView() {
        // Only while no title animation is running. Index 2 is the subtitle's slot, so nothing is
        // removed with two children or fewer.
        if (!canChangeTitleView) {
            return;
        }

        canChangeTitleView = false;
        isSubTitleAdded = false;
        isSubTitleRemoved = true;

        if (layout_title.getChildCount() > 2) {
            layout_title.removeViewAt(2);
        }
    }

    private void addSubTitleView() {
        // Takes the title lock and adds the subtitle as the third child of layout_title, which
        // removeSubTitleView expects.
        if (!canChangeTitleView) {
            return;
        }

        if (subTitleView.getVisibility() != View.VISIBLE) {
            subTitleView.setVisibility(View.VISIBLE);
        }

        canChangeTitleView = false;
        isSubTitleAdded = true;
        isSubTitleRemoved = false;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // 给title填充第三个view
        layout_title.addView(subTitleView, params);
    }

    private void isNewDealVolume(final QuotesBean mBean) {

        // Despite its name, this only rebuilds the bottom buttons. It is posted so it runs after
        // the current detail handling.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateTradeButtons();
            }
        });

    }

    public void initTabMsgListener() {
        // Binding keeps tabs and pages in step. Tab taps also tell the pager which fragment is
        // current.
        tabMsg.bindViewPager(quotesViewPager);
        tabMsg.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                quotesViewPager.setCurrentItem(position);
                quotesViewPager.setmCurrentFragment(position);
            }
        });
    }

    public void initAppbar() {
        mAppbarLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the AppBarLayout behavior is reachable only after layout. canDrag
                // returning true lets the bar be dragged directly.
                if (mAppbarLayout == null) {
                    return;
                }
                ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams())
                        .getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    private void openTrade(boolean isAlreadyLogin) {
        // The TradeEnterEvent is posted before the bean check, so it goes out even when no trade
        // opens.
        EventBus.getDefault().post(new TradeEnterEvent());
        if (bean == null) {
            return;
        }
        if (ZdfSessionHelper.isFutureQuote(bean)) {
            jumpToZDFuture();
            return;
        }
        // The csrpme exchange with a type name opens the trade screen, with select "0" for buy and
        // "1" for sell. Other TD-enabled quotes go through jumpToTDTrade.
        if (TextUtils.equals("csrpme", bean.exchangeCode) && !TextUtils.isEmpty(bean.typeName)) {
            Intent intent = new Intent();
            intent.setClassName(this, "org.veltarel.finance.trade.activities.TradeActivity");
            intent.putExtra("exchangeCode", exchangeCode);
            intent.putExtra("exchangeName", exchangeName);
            intent.putExtra("typeName", bean.typeName);
            intent.putExtra("qid", qid);
            intent.putExtra("quoteName", quoteName);
            intent.putExtra("select", isBuyAction ? "0" : "1");
            intent.putExtra("isFromQuotes", "1");
            intent.putExtra("isOldVision", true);
            intent.putExtra("isAlreadyLogin", isAlreadyLogin);
            startActivity(intent);
        } else if (returnTDTradeEnable(getApplicationContext(), qid, bean)) {
            jumpToTDTrade(bean.id);
        }
    }

    public void jumpToTDTrade(final String qid) {

        // 没有登录 - 弹出用户登录的模块
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken())) {
            // Not logged in: the login screen opens. A channel type of -1 sends route 134217738
            // and logs the click with the product name and id.
            LoginNavigator.startLogin(this, "", -1);
            return;
        }
        int tdType = UserData.getInstance(QuotesTradeActivity.this).getDealChannelType();
        if (tdType == -1) {
            Router.getInstance().invoke(134217738, this);
            EventTracker.track("trans_prod_click", new HashMap<String, String>() {
                {
                    put("trans_click", "1");
                    put("prod", quoteName);//商品名称
                    put("prod_id", qid);//商品id
                }
            });
            return;
        }

        // For non-special quotes, types 2 and 6 go straight to their channel; others fetch bound
        // accounts first. For special quotes, types 1, 2 and 6 proceed and the rest get route
        // 134217738.
        if (!QuotesUtils.isSpecialQuote(qid, getApplicationContext())) {
            if (tdType != 2 && tdType != 6) {
                AccountBindHelper.fetchBoundAccounts(getApplicationContext(), new AccountBindHelper
                        .AccountListCallback() {
                    @Override
                    public void onBoundAccounts(List<UserAccountListModuleInfo.DataBean> accounts) {
                        hasStandRemind(accounts);
                    }

                    @Override
                    public void onNoData() {
                        org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "当前品种，浦发TD账户暂不支持交易");
                    }
                });
            } else {
                setTradeawayTab(tdType, applyMainIndicatorColors(tdType));
            }
        } else if (tdType != 2 && tdType != 6 && tdType != 1) {
            Router.getInstance().invoke(134217738, this);
        } else {
            setTradeawayTab(tdType, applyMainIndicatorColors(tdType));
        }
    }

    private void hasStandRemind(List<UserAccountListModuleInfo.DataBean> accounts) {
        // An empty list shows the unsupported toast. Otherwise later matches overwrite earlier
        // ones, so the last icbcsge or gxj account in the list decides each flag.
        if (accounts == null || accounts.size() == 0) {
            org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "当前品种，浦发TD账户暂不支持交易");
            return;
        }

        boolean hasGxj = false;
        boolean hasIcbc = false;

        for (UserAccountListModuleInfo.DataBean model : accounts) {
            if (TextUtils.equals(model.exchangeCode, "icbcsge")) {
                hasIcbc = hasTradeAccount(2, "icbc_" + model.goldNo);
                continue;
            }
            if (TextUtils.equals(model.exchangeCode, "gxj")) {
                hasGxj = hasTradeAccount(6, "gxj_" + model.goldNo);
            }
        }

        // Priority: gxj account (6), icbcsge account (2), open channel (6), unbound channel (2),
        // pending channel (toast), otherwise route 134217738.
        if (hasGxj) setTradeawayTab(6, applyMainIndicatorColors(6));
        else if (hasIcbc) setTradeawayTab(2, applyMainIndicatorColors(2));
        else if (AccountBindHelper.hasOpenChannel(this)) {
            setTradeawayTab(6, applyMainIndicatorColors(6));
        } else if (AccountBindHelper.hasUnboundChannel(this)) {
            setTradeawayTab(2, applyMainIndicatorColors(2));
        } else if (AccountBindHelper.hasPendingChannel(this))
            org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "当前品种，浦发TD账户暂不支持交易");
        else {
            Router.getInstance().invoke(134217738, this);
        }
    }

    private boolean hasTradeAccount(int type, String paramKey) {

        // type 2工商银行 6 广西金融 1 浦发银行
        CommonTradeData data = AccountBindHelper.getTradeData(type, this);
        // True only when the channel has data, a token under the key such as "icbc_123", and
        // isTradeReady confirms it.
        return (data != null && !TextUtils.isEmpty(data.getTradeTokenByKey(paramKey)) && AccountBindHelper.isTradeReady
                (paramKey, data, getApplicationContext(), type));
    }

    private void onTradeDataReady(CommonTradeData data, ChannelType channel, String account) {
        // Sets the prefix for the chosen channel. When the saved token contains "sge_", a toast
        // announces the switch and the account is moved to the prefix's exchange code before the
        // new token is saved.
        if (data != null) {

            if (channel == ChannelType.SPDB) {
                data.setChannelPrefix("pf");
            } else if (channel == ChannelType.ICBC) {
                data.setChannelPrefix("icbc");
            } else if (channel == ChannelType.GXJ) {
                data.setChannelPrefix("gxj");
            }

            if (AccountBindHelper.getSavedChannelToken(this).contains("sge_")) {
                if (account.contains("icbc_")) {
                    org.ellalix.utils.AppUtils.showLongToast(getApplicationContext(), "因浦发银行暂不支持当前商品交易,已自动为您切换至工商银行");

                    String accountNo = account.replace("icbc_", "");
                    AccountBindHelper.submitAccountCut(getApplicationContext(), accountNo, "icbcsge");
                } else if (account.contains("gxj_")) {
                    org.ellalix.utils.AppUtils.showLongToast(getApplicationContext(), "因浦发银行暂不支持当前商品交易,已自动为您切换至广西金融");

                    String accountNo = account.replace("gxj_", "");
                    AccountBindHelper.submitAccountCut(getApplicationContext(), accountNo, "gxj");
                }
            }

            AccountBindHelper.saveChannelFromToken(getApplicationContext(), account);
            // The spot popup opens only if the activity is still alive when the callback arrives.
            if (!isFinishing() && !isDestroyed()) {
                spotTradeWidget.show(bean, isBuyAction ? 0 : 1, bullRatio, channel, QuotesUtils.isSpecialType(qid,
                        getApplicationContext()) ? 1 : 2);
            }
        }
    }

    /**
     * 将账户类型转换为交易渠道
     *
     * @param type
     * @return
     */
    private ChannelType applyMainIndicatorColors(int type) {
        ChannelType channelType;

        // Despite its name, this maps account types to channels: 2, 1 and 6 each give their own
        // ChannelType constant, and any other type gives null.
        if (type == 2) channelType = ChannelType.ICBC;
        else if (type == 1) channelType = ChannelType.SPDB;
        else if (type == 6) channelType = ChannelType.GXJ;
        else return null;

        return channelType;
    }

    private void setTradeawayTab(final int type, final ChannelType channel) {
        String prefix = "";

        // The account key prefix follows the type: 6 gives gxj_, 2 gives icbc_, 1 gives sge_, and
        // anything else gives an empty prefix. For example type 2 with goldenNum 123 gives
        // "icbc_123".
        if (type == 6) prefix = "gxj_";
        else if (type == 2) prefix = "icbc_";
        else if (type == 1) prefix = "sge_";

        final CommonTradeData tradeData = AccountBindHelper.getTradeData(type, this);
        final String finalPrefix = prefix;
        AccountBindHelper.checkAndOpen(this, type, new AccountBindHelper.TdStatusCallback() {
            @Override
            public void onTdStatusResult(boolean isBound, final TransferGetTDStatusModel.DataBean result) {
                // A bound result leads to checkTradeAccess with the prefixed account, and trading
                // opens on access. A missing result shows the network error toast; a denial does
                // nothing.
                if (isBound && result != null) {

                    AccountBindHelper.checkTradeAccess(QuotesTradeActivity.this, AccountBindHelper.channelTypes[1],
                            type, finalPrefix + result.goldenNum, new AccountBindHelper.TradeActionCallback() {
                                @Override
                                public void onAccessGranted() {
                                    onTradeDataReady(tradeData, channel, finalPrefix + result.goldenNum);
                                }

                                @Override
                                public void onAccessDenied() {
                                }
                            });
                } else {
                    org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "网络异常");
                }
            }
        }, new AccountBindHelper.TokenCallback() {
            @Override
            public void onConfirmed(String token) {
                onTradeDataReady(tradeData, channel, token);
            }

            @Override
            public void onCancelled(String token) {
            }
        });

    }

    public void jumpToZDFuture() {
        // Only futures quotes. Bound channel 3 or 4 picks its access object; any other value opens
        // the open-or-bind notice and logs the click.
        if (!ZdfSessionHelper.isFutureQuote(bean)) {
            return;
        }
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken())) {
            LoginNavigator.startLogin(this, "", -1);
        } else {
            int type = TradeDataCache.getInstance(getApplicationContext()).getBoundChannel();
            if (type == 3) {
                tradeAccess = new ZdfTradeAccess(this);
            } else if (type == 4) {
                tradeAccess = new XjyTradeAccess(this);
            } else {
                startActivity(new Intent(this, ZDFuturesOpenOrBindNoticeActivity.class));
                overridePendingTransition(0, 0);
                EventTracker.track("trans_prod_click", new HashMap<String, String>() {
                    {
                        put("trans_click", "1");
                        put("prod", quoteName);//商品名称
                        put("prod_id", qid);//商品id
                    }
                });
            }
            if (tradeAccess != null) {
                // A valid token and login continue straight to trading; otherwise login opens with
                // futuresRequestCode, and onActivityResult continues on success.
                if (!TextUtils.isEmpty(tradeAccess.getTradeToken()) && tradeAccess.isLoginValid()) {
                    continueFuturesTrade();
                } else {
                    tradeAccess.openLogin(this, futuresRequestCode);
                }
            }
        }
    }

    public void jumpToAG() {
        // Both entry points run agCanTrade first. It returns false after starting whatever step is
        // missing.
        if (agCanTrade()) {
            showAgTradeWidget();
        }
    }

    public void jumpToAGCurrentPurchase() {
        if (agCanTrade()) {
            AGCurrentTransactionActivity.openActivityWithoutQuote(this);
        }
    }

    //中行黄金
    public boolean agCanTrade() {
        // Login uses 111 and AG login uses 112, and onActivityResult repeats the button click on
        // success. For an unbound account, status three goes to login or passcode setup; otherwise
        // the account is queried behind a loading dialog.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken())) {
            LoginNavigator.startLogin(this, "", 111);
            return false;
        }
        if (!AccountStateUtils.isAccountBound(this)) {
            if (AccountStateUtils.isStatusCodeThree(this)) {
                if (AccountStateUtils.isPasswordSet(this)) {
                    AGLoginActivity.openActivityWithCheck(this, 112);
                } else {
                    Intent intent = new Intent(this, BocSettingSafeCodeActivity.class);
                    intent.putExtra("ifJumpToLogin", true);
                    startActivity(intent);
                }
            } else {//去查询账户
                showLoadingDialogForAg();
                presenter.loadBocUserInfo();
            }
            return false;
        }

        if (!CommonBocData.getInstance(getApplicationContext()).isLoggedIn()) {
            AGLoginActivity.openActivityWithCheck(this, 112);
            return false;
        }

        return true;
    }

    @Override
    public void agQuerySuccess(BocUserInfoBean result) {
        // Result codes: "3" goes to login or passcode setup, "0", "1" and "2" open the notice
        // screen with their action, and "4" shows the submitted-application result. Any other code
        // is shown in a toast.
        if (TextUtils.equals(result.code, "3")) {
            if (TextUtils.equals(result.isSetPassword, "1")) {
                AGLoginActivity.openActivityWithCheck(this, 112);
            } else {
                Intent intent = new Intent(this, BocSettingSafeCodeActivity.class);
                intent.putExtra("ifJumpToLogin", true);
                startActivity(intent);
            }
        } else if (TextUtils.equals(result.code, "0")) {
            AGOpenOrBindNoticeActivity.openActivity(this, "去开户");
        } else if (TextUtils.equals(result.code, "1")) {
            AGOpenOrBindNoticeActivity.openActivity(this, "SIGN");//签约
        } else if (TextUtils.equals(result.code, "2")) {
            AGOpenOrBindNoticeActivity.openActivity(this, "去测评");
        } else if (TextUtils.equals(result.code, "4")) {// 开户申请中
            AGOpenAccountResultActivity.openActivity(this, "", "5", "开户申请已提交，请耐心等待短信通知", "");
        } else {
            org.ellalix.utils.AppUtils.showShortToast(this, "发生错误，当前开户状态：" + result.code);
        }
    }

    private void showLoadingDialogForAg() {
        // Created once and reused. agDismissLoading hides it when the account query ends.
        if (loadingDialog4 == null) {
            loadingDialog4 = DialogHelper.create2(this).showLoadingDialog();
        }
        loadingDialog4.show();
    }

    /**
     * 取消加载框
     */
    @Override
    public void agDismissLoading() {
        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.dismiss();
        }
    }

    private void continueFuturesTrade() {
        // tradeAccess must be set, as jumpToZDFuture does before any path reaches this. A pending
        // login shows its keyboard; otherwise the futures popup opens in the chosen direction.
        if (tradeAccess.needsLogin()) {
            tradeAccess.showKeyboard(this);
        } else if (futuresTradeWidget != null) {
            futuresTradeWidget.show(bean, isBuyAction ? 0 : 1, bullRatio);
        }
    }

    private void showAgTradeWidget() {
        // Created once, with the same arrow lock as the other popups, then shown for the current
        // bean.
        if (agTradeWidget == null) {
            agTradeWidget = new TradeOrderPopup(this);
            agTradeWidget.setDismissListener(new TradeOrderPopup.PopupListener() {
                @Override
                public void onShow() {
                    iv_left.setClickable(false);
                    iv_right.setClickable(false);
                    iv_left.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
                    iv_right.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
                }

                @Override
                public void onDismiss4() {
                    updateTitleArrows();
                }
            });
        }
        agTradeWidget.show(bean);
    }

    private void updateAgWidget(QuotesBean bean) {
        // Pushes each new quote into the popup only while it is showing.
        if (agTradeWidget != null && agTradeWidget.isShowing()) {
            agTradeWidget.updateQuote(bean);
        }
    }

}
