/*
 * Hosts the app's five bottom tabs (markets, news, trade, explorer, mine) in one content frame. It
 * keeps one lazily created fragment per tab and switches between them by hiding one and showing or
 * adding the next. onCreate binds views and receivers, picks the start tab from the cur_tab extra,
 * requests the server tab config, sets up red points and the TCP tips client, and schedules
 * delayed startup work. Tab clicks, new intents, EventBus events and broadcasts all lead to a
 * select*Tab repaint followed by switchTab. Network replies and TCP pushes reach the main thread
 * through MessageHandler, whose message codes drive logout, calendar, live and red-point updates.
 * The static nested helpers hold the activity weakly and do nothing once it is gone or finishing.
 */
package org.veltarel.finance;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.download.ApkDownloader;
import com.download.PathConfig;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.calendar.CalendarPreference;
import com.veltarel.calendar.event.CalendarBase;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.entity.Placeholder;
import com.veltarel.circle.redpoint.CircleRedPoint;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import com.veltarel.device.util.NetworkStateMonitor;
import com.veltarel.live.model.CourseLiveTip;
import com.veltarel.message.unread.ExchangeNoticeRedPoint;
import com.veltarel.message.unread.MsgUnreadRedPoint;
import com.veltarel.message.unread.SysNoticeRedPoint;
import com.veltarel.publish.share.ShareTarget;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.appTips.AppTipsTcpBean;
import com.veltarel.tcpservice.appTips.TipsCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ellalix.analytics.EventTracker;
import org.ellalix.img.ImageLoader;
import org.ellalix.location.LocationHelper;
import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.ellalix.router.event.CancelAccountEvent;
import org.ellalix.router.event.ForceExitEvent;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NotificationUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.RedPointView;
import org.ellalix.widget.TitleBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.active.me.MineRefreshEvent;
import org.veltarel.finance.active.me.NewMineFragment;
import org.veltarel.finance.active.me.setting.SettingActivity;
import org.veltarel.finance.active.message.NewMessageListActivity;
import org.veltarel.finance.bean.AppTipsLoginBean;
import org.veltarel.finance.bean.AppTipsTcpContent;
import org.veltarel.finance.bean.DongBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.KeyData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelM;
import org.veltarel.finance.event.CodeHolder;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.event.ElectionAnnounceEvent;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.event.MarketsDoubleClickEvent;
import org.veltarel.finance.event.ProcessKillEvent;
import org.veltarel.finance.event.SecretaryCountEvent;
import org.veltarel.finance.event.StringPair;
import org.veltarel.finance.event.UserInfoRefreshEvent;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.XjySessionHelper;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.events.ToggleEvent;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.fragments.ICBCTradeFragment;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.redpoint.CommunityRedPoint;
import org.veltarel.finance.redpoint.FeedbackRedPoint;
import org.veltarel.finance.redpoint.GainBaoRedPoint;
import org.veltarel.finance.redpoint.GoldRedPoint;
import org.veltarel.finance.redpoint.IcbcTransferRedPoint;
import org.veltarel.finance.redpoint.IcbcUploadIdRedPoint;
import org.veltarel.finance.redpoint.LetterRedPoint;
import org.veltarel.finance.redpoint.MineSettingRedPoint;
import org.veltarel.finance.redpoint.MineTabRedPoint;
import org.veltarel.finance.redpoint.NewFansRedPoint;
import org.veltarel.finance.redpoint.NewsRedPoint;
import org.veltarel.finance.redpoint.NewsTabRedPoint;
import org.veltarel.finance.redpoint.OnlineConsultRedPoint;
import org.veltarel.finance.redpoint.SecretaryRedPoint;
import org.veltarel.finance.redpoint.TradeCircleRedPoint;
import org.veltarel.finance.redpoint.UnActivateRedPoint;
import org.veltarel.finance.redpoint.VersionRedPoint;
import org.veltarel.finance.service.HomeKeyEventBroadCastReceiver;
import org.veltarel.finance.service.QuoteFloatWindowService;
import org.veltarel.finance.service.QuoteNotificationService;
import org.veltarel.finance.service.UpdateNotifyReceiver;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.fragments.PFTradeNewFragment;
import org.veltarel.finance.tinker.entry.TinkerGuard;
import org.veltarel.finance.trade.activities.LogoutDialogActivity;
import org.veltarel.finance.trade.bigdeal.TradeAvailability;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.FlagHolder;
import org.veltarel.finance.trade.event.TradeWrapper;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.event.TradeBankInfo;
import org.veltarel.finance.trade.event.TradeEmptyItem;
import org.veltarel.finance.trade.event.TradeQueryParam;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;
import org.veltarel.finance.trade.fragments.MiddleFragment;
import org.veltarel.finance.trade.fragments.NQFragment;
import org.veltarel.finance.trade.fragments.TCFragment;
import org.veltarel.finance.trade.modules.FinanceCustomCalendarModuleInfo;
import org.veltarel.finance.trade.modules.GetDongModelInfo;
import org.veltarel.finance.trade.modules.GetPraiseModelInfo;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.modules.LoadPageModelInfo;
import org.veltarel.finance.trade.modules.TabModule;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.UpdateModule;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ShareUtil;
import org.veltarel.finance.util.SplashADManager;
import org.veltarel.finance.util.StatisticsUtil;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.dialog.BackListener;
import org.veltarel.finance.view.dialog.CenterImagePopup;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;
import org.veltarel.resource.IconFontTextView;

public class MainActivity extends AbstractActivity implements View.OnClickListener, AppInitializer.TabListener {
    /**
     * Tab positions double as indexes into tabNameViews and tabIconViews and as values of
     * currentTab. The server tab config in onTabResult numbers the same tabs one higher, so pos 3
     * there means MIDDLE_POS (2) here.
     */
    public static final int MARKETS_POS = 0, NEWS_POS = 1, MIDDLE_POS = 2, EXPLORER_POS = 3, MINE_POS = 4;
    /**
     * Fragment tags passed to FragmentTransaction.add in showFragment; this class never looks a
     * fragment up by tag.
     */
    public static final String MARKETS_NAME = "MARKETS", NEWS_NAME = "NEWS", MIDDLE_NAME = "MIDDLE_NAME", EXPLORER_NAME = "EXPLORER", MINE_NAME = "MINE";
    /**
     * Extra key shared by launch intents and fragment arguments. For news and markets its value is
     * parsed as an int page index; for trade and community it is passed on as a string.
     */
    public static final String SELECTED = "selected";
    /**
     * Extra and argument key for the trade type; the TYPE_ values below are the ones
     * onEvent(TradeQueryParam) passes to jumpToTrade.
     */
    public static final String TRADE_TYPE = "trade_type";
    public static final String TYPE_AG = "type_ag";
    public static final String TYPE_GX = "type_gx";
    public static final String TYPE_ICBC = "type_icbc";
    public static final String TYPE_PF = "type_pf";
    public static final String TYPE_XJYQH = "type_xjyqh";
    public static final String TYPE_ZDQH = "type_zdqh";

    /**
     * Index of the selected tab, one of the *_POS constants. It is written by the select*Tab
     * methods and by onCreate's news branch, and read by switchTab, onClick, onKeyDown and two
     * red-point listeners.
     */
    private int currentTab = 0;//当前tab

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0L;//返回事件

    private RelativeLayout layoutMarkets;//行情
    private ConstraintLayout layoutNews;//新闻
    private RelativeLayout layoutTrade; //交易
    private ConstraintLayout layoutExplorer;//探索
    private ConstraintLayout layoutMine;//我的

    /**
     * Five slots each, filled in onCreate and indexed by the *_POS constants, so those constants
     * must stay in the range 0 to 4.
     */
    private TextView[] tabNameViews = new TextView[5];
    private ImageView[] tabIconViews = new ImageView[5];

    private AlertDialog updateDialog;

    public LinearLayout mineTitleLeftLayout;// 我的头部左侧按钮
    public ImageView leftTitleMineAvatarIv;// 我的头像
    public TextView leftTitleMineNameTv;// 我的昵称
    public GKDTabLayout newsTab;//新闻tab
    public GKDTabLayout complexQuotesTab;//综合行情tab
    public GKDTabLayout middleTab;//交易tab
    public GKDTabLayout tctvTab;//探索tab
    public TextView tv_tdTitle;//交易title
    public TextView tvMsg;//新闻消息
    public TextView tvTitleCalendar;//新闻日历
    public TextView iv_setting;//设置
    public RedPointView iv_settingPoint;//设置红点
    public TextView tvMainTitle;//主页title

    public IconFontTextView imgv_tools;

    private RedPointView redPointMsg;//信息
    private RedPointView redPointKf;//客服
    public ViewStub view_stuHelp;//帮助
    private RedPointView redPointNews;// 新闻
    public RedPointView redPointMine;// 我的
    public RedPointView redPointCircle;//探索
    public TextView themeTv;

    /**
     * 标题
     */
    public TitleBar titleBar;

    /**
     * 下导航
     */
    private LinearLayout layoutBottom;

    /**
     * 下导航(交易)
     */
    private LinearLayout layoutBottomTrade;

    /**
     * 标题线
     */
    private View viewLineTop;

    /**
     * 顶部状态栏占位
     */
    private View viewStatusBar;

    /**
     * Cached server tab icons, normal and selected. onTabResult fills them as each download
     * completes; loadTabIcon draws a cached bitmap at once and downloads from the URL while the
     * field is still null.
     */
    private Bitmap marketsIconBitmap, newsIconBitmap, tradeIconBitmap, explorerIconBitmap, mineIconBitmap;
    private Bitmap marketsIconSelectedBitmap, newsIconSelectedBitmap, tradeIconSelectedBitmap, explorerIconSelectedBitmap, mineIconSelectedBitmap;

    /**
     * Built on the first call to showFreezeDialog and reused after that, so the dialog and its
     * listener are created at most once per activity.
     */
    private AlertDialog freezeDialog = null;//冻结弹窗
    private UserBean userBean;//用户信息

    //tabicon
    private String marketsIconUrl = null, marketsIconSelectedUrl = null, newsIconUrl = null, newsIconSelectedUrl = null, tradeIconUrl = null, tradeIconSelectedUrl = null, explorerIconUrl = null, explorerIconSelectedUrl = null, mineIconUrl = null, mineIconSelectedUrl = null;

    /**
     * Pixel sizes from 15, 40 and 51 dp, computed once in onCreate. The 40 dp value squares the
     * four ordinary server icons; 51 dp is the trade icon's height.
     */
    private int smallMargin, iconSizeLarge, iconSizeTrade;

    /**
     * Tab label colors. onCreate reads one pair of skin colors; onThemeUpdate replaces them with
     * another pair and then repaints the current tab.
     */
    private int normalTextColor, selectedTextColor;
    private NewMineFragment mineFragment;//我的
    private TCFragment explorerFragment;//探索
    private NQFragment newsFragment;//新闻
    private MiddleFragment middleFragment;//交易
    private ComplexQuotesFragment complexQuotesFragment;//行情
    /**
     * Fragment now shown in the content frame. showFragment hides it before showing the next one
     * and does nothing when asked for it again. It is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    public Fragment currentFragment;
    private ICBCTradeFragment icbcTradeFragment;
    private PFTradeNewFragment pfTradeFragment;

    /**
     * Source of the server tab config. This activity registers as its TabListener in initTabs and
     * clears that registration in onDestroy.
     */
    private AppInitializer tabManager;
    /**
     * Selection string last given to jumpToTrade. onNewIntent drops a trade request that repeats
     * it, and onClick ignores a trade tap while already on trade with no selection.
     */
    private String selectedTradeTab;
    private Context appContext;

    private Preferences preferences4;
    private AppTipsClient<AppTipsTcpBean> appTipsManager;
    /**
     * Carries network callbacks and TCP pushes onto the main thread; MessageHandler decides what
     * each message code does.
     */
    private MessageHandler handler;
    private AlertDialog monthlyNotifyDialog;
    /**
     * Tab to fall back to, recorded at the start of every onClick before the tab changes, with
     * trade stored as markets (0). TradeBankInfo and TradeAccountInfo2 events use it to choose
     * which tab to click.
     */
    private int savedTabIndex;
    public UserData userData;

    private IntentFilter loginFilter;
    private LoginStateReceiver loginReceiver;
    private AlertDialog reloginDialog;
    /**
     * Set to true by the first FlagHolder event and back to false in onDestroy. While true,
     * onCreate and onResume skip their token-less subscription and leave subscriptions to
     * onEvent(FlagHolder).
     */
    public boolean isLinked;
    LocationCallback locationCallback;
    AlertDialog tipsDialog;
    HomeKeyEventBroadCastReceiver homeKeyReceiver;
    long lastNewsClickTime;
    long lastMarketClickTime;
    private UpdateNotifyReceiver updateNotifyReceiver;
    private JPluginPlatformInterface pluginInterface;
    private LocationHelper locationClient = null;
    private boolean tinkerUpdated = false;
    /**
     * Set by ProcessKillEvent; when true, the confirmed back-press exit also kills this process.
     */
    private boolean needsProcessKill = false;
    private CenterImagePopup popupAdDialog = null;
    /**
     * Class names of fragments that showFragment has added. A fragment is shown in place only when
     * it is both added and listed here; otherwise it is added again. The set is not saved, so
     * after recreation each tab's new instance is added fresh.
     */
    private Set<String> addedFragmentNames = new HashSet<>();
    /**
     * True while the title and bottom bars slide (see onEvent(CodeHolder)). Taps on most tabs are
     * ignored until viewLineTop's animation ends or is cancelled.
     */
    private boolean isHideAnimating = false;
    private boolean isShowAnimating = false;
    private boolean isClickLocked = false;
    public int complexTitleColor = 0;
    /**
     * Starts true so that the first checkSkinChange, from the first onResume, only clears it and
     * switches no skin.
     */
    private boolean skipSkinCheck = true;

    /**
     * Builds the screen in this order: restore state, register the update, login and screen
     * receivers, bind views, pick the start tab, fetch tab config, set up red points and the TCP
     * tips client, then schedule the popup ad and deferred startup work. Some steps depend on
     * earlier ones: handler must exist before anything posts to it, appContext before
     * loadDongConfig, and locationCallback before the permission request can start location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logVerbose("onTabResult===", "initTab");
        // After recreation the fragment manager re-attaches the fragment that was showing. Keeping
        // a reference to it lets showFragment hide it when switchTab adds a fresh instance,
        // because the per-tab fragment fields start null again.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        }
        checkMonthlyNotifyReminder();//月初通知检测提醒
        setContentView_No_ActionBar(R.layout.activity_main);
        hasContentPadding = false;
        initChannelType();
        preferences4 = Preferences.getInstance(getApplicationContext());
        setSwipeBackEnable(false);
        // 检查网络
        checkNet();
        appContext = getApplicationContext();
        pluginInterface = new JPluginPlatformInterface(getApplicationContext());
        // Logs a patch-success event once: the flag is saved before the event, so later launches
        // skip it. Dots in the patch version become underscores; for example, version 1.2.3
        // produces the event tinker_success_1_2_3.
        if (tinkerUpdated && !preferences4.isAppFixed()) {
            preferences4.setAppFixed(true);
            MobclickAgent.onEvent(getApplicationContext(), "tinker_success_" + preferences4.getPatchVersion().replace(".", "_"));
        }

        // Created before any step below posts or sends a message to it; MessageHandler holds this
        // activity only weakly.
        handler = new MessageHandler(this);
        // Converted from dp once here; onTabResult uses the 40 and 51 dp values when it resizes
        // server icons.
        smallMargin = org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 15.0F);
        iconSizeLarge = org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 40.0F);
        iconSizeTrade = org.ellalix.utils.AppUtils.dpToPx(getApplicationContext(), 51.0F);

        IntentFilter updateNotifyFilter = new IntentFilter();
        updateNotifyFilter.addAction("org.veltarel.finance.update.small.notify");
        updateNotifyFilter.addAction("org.veltarel.finance.update.big.notify");
        updateNotifyReceiver = new UpdateNotifyReceiver();
        // Registered before checkUpdate runs. checkUpdate may broadcast the small-notify action at
        // once and schedule the big-notify action for later, and this receiver gets both only
        // while registered. onDestroy unregisters it.
        registerReceiver(updateNotifyReceiver, updateNotifyFilter);
        //检查版本更新
        checkUpdate();
        LaunchTracker.trackLaunch(this);
        //更新设备屏幕尺寸
        DeviceInfo2.updateScreenSize(this);
        // Once the stored load count reaches 10, quote settings are reported after one second. The
        // count is reset to 0 only after that report runs.
        if (preferences4.getLoadCount() >= 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestSigner.reportQuoteSettings(MainActivity.this);
                    preferences4.setLoadCount(0);
                }
            }, 1000L);
        }

        normalTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        selectedTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_color);
        // Needs appContext, assigned above, because loadDongConfig sends no request while it is
        // null.
        loadDongConfig();
        if (org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext()).isPraise()) {
            loadPraiseStatus();//获取红包点赞或点踩状态
        }

        userData = UserData.getInstance(getApplicationContext());

        // Both are created before requestLocationPermission, whose grant callback gives
        // locationCallback to the location client; the receiver is registered just below for the
        // login/logout action.
        loginReceiver = new LoginStateReceiver(this);
        locationCallback = new LocationCallback(this);
        requestLocationPermission();
        loginFilter = new IntentFilter();
        loginFilter.addAction("org.veltarel.finance.loginlogout");
        registerReceiver(loginReceiver, loginFilter);
        // Screen-on, screen-off and close-system-dialogs broadcasts go to
        // HomeKeyEventBroadCastReceiver for as long as this activity lives; onDestroy unregisters
        // it.
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(homeKeyReceiver, homeFilter);
        layoutMarkets = findViewById(R.id.layout_markets);
        layoutNews = findViewById(R.id.layout_news);
        layoutTrade = findViewById(R.id.layout_trade);
        layoutExplorer = findViewById(R.id.layout_explorer);
        layoutMine = findViewById(R.id.layout_mine);
        tvMsg = findViewById(R.id.tv_msg);

        tvTitleCalendar = findViewById(R.id.tv_title_calendar);
        tvTitleCalendar.setOnClickListener(this);

        layoutBottom = findViewById(R.id.layout_bottom);
        layoutBottomTrade = findViewById(R.id.ll_bottom_trade);
        tvMsg.setOnClickListener(this);
        redPointMsg = findViewById(R.id.red_point_msg);
        redPointKf = findViewById(R.id.red_point_kf);
        imgv_tools = findViewById(R.id.tb_iv_kf_avatar);
        imgv_tools.setOnClickListener(this);
        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_settingPoint = findViewById(R.id.iv_setting_red_point);
        tvMainTitle = findViewById(R.id.tv_main_title);
        viewLineTop = findViewById(R.id.view_line_top);
        titleBar = findViewById(R.id.tb_main);
        viewStatusBar = findViewById(R.id.v_status_bar);

        // 全面屏手机需要主动获取顶部的状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStatusBar.getLayoutParams();
        // Sizes the placeholder to the real status bar height, so the title bar starts below the
        // status bar.
        layoutParams.height = getStatusBarHeight(getApplicationContext());
        viewStatusBar.setLayoutParams(layoutParams);

        titleBar.setOnClickListener(this);
        tctvTab = findViewById(R.id.tctv_tab);
        tctvTab.setTabStyle(true, 1);
        newsTab = findViewById(R.id.news_tab);
        complexQuotesTab = findViewById(R.id.complex_quotes_tab);
        // Selecting a markets sub-tab forwards its position with an empty type; refreshMarkets
        // passes a real typeId through the same fragment method.
        complexQuotesTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int selectedTabPosition) {
                if (complexQuotesFragment != null) {
                    complexQuotesFragment.selectQuoteTab(selectedTabPosition, "");
                }
            }
        });
        tv_tdTitle = findViewById(R.id.middle_tab_td);
        middleTab = findViewById(R.id.middle_tab);
        mineTitleLeftLayout = findViewById(R.id.mine_title_left);
        leftTitleMineAvatarIv = findViewById(R.id.iv_left_title_mine_avatar);
        leftTitleMineNameTv = findViewById(R.id.tv_left_title_mine_name);
        themeTv = findViewById(R.id.tv_theme);
        tabIconViews[MARKETS_POS] = findViewById(R.id.iv_icon_markets);
        tabIconViews[NEWS_POS] = findViewById(R.id.iv_icon_news);
        tabIconViews[EXPLORER_POS] = findViewById(R.id.iv_icon_explorer);
        tabIconViews[MINE_POS] = findViewById(R.id.iv_icon_mine);
        // The trade slot uses its own image inside the trade layout, which is why onTabResult
        // sizes it with LinearLayout parameters.
        tabIconViews[MIDDLE_POS] = findViewById(R.id.imgv_trade);

        tabNameViews[MARKETS_POS] = findViewById(R.id.tv_name_markets);
        tabNameViews[NEWS_POS] = findViewById(R.id.tv_name_news);
        tabNameViews[EXPLORER_POS] = findViewById(R.id.tv_name_explorer);
        tabNameViews[MINE_POS] = findViewById(R.id.tv_name_mine);
        tabNameViews[MIDDLE_POS] = findViewById(R.id.tv_name_trade);

        layoutMarkets.setOnClickListener(this);
        layoutNews.setOnClickListener(this);
        layoutTrade.setOnClickListener(this);
        layoutExplorer.setOnClickListener(this);
        layoutMine.setOnClickListener(this);

        redPointNews = findViewById(R.id.red_point_news);
        redPointCircle = findViewById(R.id.red_point_circle);
        view_stuHelp = (ViewStub) findViewById(R.id.view_stub_help);
        redPointMine = findViewById(R.id.red_point_mine);
        tabManager = AppInitializer.getInstance(getApplicationContext());

        //选择不同的Tab
        String curTab = getIntent().getStringExtra("cur_tab");

        // Start-tab selection. Only the news branch sets currentTab itself. The community and
        // trade branches leave currentTab at markets and only paint their icon; jumpToCommunity
        // and jumpToTrade below then click that tab, and onClick moves currentTab.
        if (!TextUtils.isEmpty(curTab) && TextUtils.equals(curTab, "news")) { //选中新闻Tab

            currentTab = 1;
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[NEWS_POS].setSelected(true);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[EXPLORER_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[NEWS_POS].setTextColor(selectedTextColor);
            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);

            // Each URL field is assigned only in onTabResult. While it is empty, the layout's own
            // drawable and its selected state stay in effect.
            if (!TextUtils.isEmpty(marketsIconUrl)) {
                loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
            }
            if (!TextUtils.isEmpty(newsIconSelectedUrl)) {
                loadTabIcon(newsIconSelectedUrl, newsIconSelectedBitmap, tabIconViews[NEWS_POS]);
            }

            if (!TextUtils.isEmpty(tradeIconUrl)) {
                loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
            }

            if (!TextUtils.isEmpty(explorerIconUrl)) {
                loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
            }

            if (!TextUtils.isEmpty(mineIconUrl)) {
                loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
            }
        } else if (!TextUtils.isEmpty(curTab) && TextUtils.equals(curTab, "community")) { //社区

            // Icons and colors only: currentTab stays at markets here until jumpToCommunity clicks
            // the explorer tab.
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[NEWS_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[EXPLORER_POS].setSelected(true);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[NEWS_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[EXPLORER_POS].setTextColor(selectedTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);

            if (!TextUtils.isEmpty(marketsIconUrl)) {
                loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
            }
            if (!TextUtils.isEmpty(newsIconUrl)) {
                loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
            }

            if (!TextUtils.isEmpty(tradeIconUrl)) {
                loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
            }

            if (!TextUtils.isEmpty(explorerIconSelectedUrl)) {
                loadTabIcon(explorerIconSelectedUrl, explorerIconSelectedBitmap, tabIconViews[EXPLORER_POS]);
            }

            if (!TextUtils.isEmpty(mineIconUrl)) {
                loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
            }
        } else if (TextUtils.equals(curTab, "trade_pos")) {//交易

            // Icons and colors only: currentTab stays at markets here until jumpToTrade clicks the
            // trade tab.
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[NEWS_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(true);
            tabIconViews[EXPLORER_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[NEWS_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(selectedTextColor);
            tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);

            if (!TextUtils.isEmpty(marketsIconUrl)) {
                loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
            }
            if (!TextUtils.isEmpty(newsIconUrl)) {
                loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
            }

            if (!TextUtils.isEmpty(tradeIconSelectedUrl)) {
                loadTabIcon(tradeIconSelectedUrl, tradeIconSelectedBitmap, tabIconViews[MIDDLE_POS]);
            }

            if (!TextUtils.isEmpty(explorerIconUrl)) {
                loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
            }

            if (!TextUtils.isEmpty(mineIconUrl)) {
                loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
            }
        } else { //默认选中首页Tab
            // Any other or absent cur_tab value, including main, starts on markets.
            tabIconViews[MARKETS_POS].setSelected(true);
            tabIconViews[NEWS_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[EXPLORER_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(selectedTextColor);
            tabNameViews[NEWS_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);

            if (!TextUtils.isEmpty(marketsIconSelectedUrl)) {
                loadTabIcon(marketsIconSelectedUrl, marketsIconSelectedBitmap, tabIconViews[MARKETS_POS]);
            }
            if (!TextUtils.isEmpty(newsIconUrl)) {
                loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
            }

            if (!TextUtils.isEmpty(tradeIconUrl)) {
                loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
            }

            if (!TextUtils.isEmpty(explorerIconUrl)) {
                loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
            }

            if (!TextUtils.isEmpty(mineIconUrl)) {
                loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
            }
        }
        // Shows the start tab's fragment. For markets this creates complexQuotesFragment, which
        // refreshMarkets below needs.
        switchTab(currentTab);

        //跳转社区
        jumpToCommunity(curTab, getIntent().getStringExtra("tc_tab"), getIntent().getStringExtra(SELECTED));

        //跳转交易
        jumpToTrade(curTab, getIntent().getStringExtra(TRADE_TYPE), getIntent().getStringExtra(SELECTED));

        // The SELECTED extra picks the news page: 0 refreshes the live page, and any other value
        // opens the calendar view using the id, date and dataType extras.
        if (currentTab == NEWS_POS) {
            showNewsFullscreen(NumberUtils.toInt(getIntent().getStringExtra(SELECTED)));
        }
        //显示指数
        if (TextUtils.equals(curTab, "main")) {
            // currentTab is markets on this path, so switchTab has already created the fragment
            // and the refresh takes effect.
            refreshMarkets(NumberUtils.toInt(getIntent().getStringExtra(SELECTED)), getIntent().getStringExtra("typeId"));
        }
        // Asks the server for the tab config; initTabs then registers this activity for tab
        // results and requests cached ones.
        loadTabConfig();
        initTabs();

        // Clears the show-homepage flag when the user bean has has_secretary equal to 0, then
        // clears the second flag if both are still set; onClick and onResume repeat the second
        // rule.
        if (preferences4.isShowHomepage() && userData.getUserBean().has_secretary == 0) {
            preferences4.setShowHomepage(false);
        }

        if (preferences4.isShowHomepage1() && preferences4.isShowHomepage()) {
            preferences4.setShowHomepage1(false);
        }

        Logger.logWarning("HHJFragment activity oncreate end");

        // The freeze dialog appears only when the user bean reports isFreeze 1 and the stored flag
        // says it has not been shown. showFreezeDialog sets that flag, so the dialog shows once
        // while the flag stays set.
        userBean = UserData.getInstance(getApplicationContext()).getUserBean();
        int isFreeze = userBean.isFreeze;
        boolean yuanbaoFreeze = Preferences.getInstance(getApplicationContext()).isYuanbaoFreeze();

        if (isFreeze == 1 && !yuanbaoFreeze) {
            showFreezeDialog();
        } else if (freezeDialog != null && freezeDialog.isShowing()) {
            freezeDialog.dismiss();
        }

        registerRedPoints();
        observeRedPoints();

        // TCP tip callbacks are wrapped as message 5555, so MessageHandler does all parsing and UI
        // work on the main thread.
        appTipsManager = AppTipsClient.create(appContext, AppTipsTcpBean.class);
        appTipsManager.setListener(new TipsCallback<AppTipsTcpBean>() {
            @Override
            public void onData(AppTipsTcpBean appTipsTcpBean) {
                handler.obtainMessage(5555, appTipsTcpBean).sendToTarget();
                Logger.logDebug("Tcp receives success");
            }
        });

        AppInitializer.getInstance(getApplicationContext()).reportCrossDayStats();

        //启动弹窗广告图
        handler.postDelayed(new PopupAdRunnable(this), 500L);

        //上传自选行情
        initDeviceCache();

        // Runs the custom-calendar request and the custom-quote download 500 ms later. The
        // runnable holds the activity weakly, so nothing happens if the activity finishes first.
        handler.postDelayed(new PostStartupRunnable(this), 500L);

        //订阅 Tcp
        if (!LoadingActivity.isAutoLoginResponse && !LoadingActivity.isFirstStart) {
            // Without a fresh auto-login response or first start, the client subscribes without a
            // token, and only until a FlagHolder event has taken over. After auto-login or on
            // first start it subscribes with the access token. onResume repeats this rule.
            if (!isLinked) {
                appTipsManager.subscribe(getAppTipsSubParams(this, false));
            }
        } else {
            appTipsManager.subscribe(getAppTipsSubParams(this, true));//登录
        }

        // The guard stops a second copy from stacking on one already showing. The button clears
        // the static flag only after sending the user to login. onEvent(TradeWrapper) uses the
        // same block.
        if (LoadingActivity.isShouldReLogin && (reloginDialog == null || !reloginDialog.isShowing())) {
            reloginDialog = DialogHelper.create(this).showTitledDialog("提示", "您的密码已失效，请重新登录", "重新登录", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog ad) {
                    ad.dismiss();
                    LoginNavigator.toLogin(MainActivity.this, "", -1);
                    LoadingActivity.isShouldReLogin = false;
                }
            });
        }

        //预下载
        predownloadApk();
        StatisticsUtil.reportBindLaunchApp(getApplicationContext());
    }

    /**
     * Passes the access token to the router only when it is non-empty; onResume calls this on
     * every resume.
     */
    private void sendUserTokenToRouter() {
        if (hasUserToken()) {
            Router.getInstance().invoke(318767113, UserData.getInstance(getApplicationContext()).getAccessToken());
        }
    }

    private boolean hasUserToken() {
        return !TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken());
    }

    /**
     * The plugin interface is told about this activity's start, and onStop below tells it about
     * the stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pluginInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginInterface.onStop(this);
    }

    /**
     * 上传自选行情
     */
    private void initDeviceCache() {
        // Uploads custom quotes only while they are not marked synced and networkType is not -1,
        // the value this file treats as no connection.
        if (!CacheData.getInstance(getApplicationContext()).isQuoteSynced() && DeviceGlobals.networkType != -1) {//网络可用
            CustomQuotesSync.uploadCustomQuotes(getApplicationContext());
        }
    }

    /**
     * WIFI 下预下载 apk
     */
    private void predownloadApk() {
        // Only networkType 0, which this file treats as Wi-Fi, starts the download; an empty
        // stored URL skips it.
        String url = Preferences.getInstance(getApplicationContext()).getIcbcAppDownloadUrl();
        if (DeviceGlobals.networkType == 0 && !TextUtils.isEmpty(url)) {//WIFI
            Logger.logDebug("preDownload::", "预下载工行 apk:\t" + url);
            AccountBindHelper.saveBankFlagFile(getApplicationContext(), url, 0);
        }
    }

    /**
     * Downloads the user's custom quotes when a connection exists; PostStartupRunnable calls this
     * after the startup delay.
     */
    private void startDeviceService() {
        if (DeviceGlobals.networkType != -1) {//网络可用
            CustomQuotesSync.downloadCustomQuotes(getApplicationContext());
        }
    }

    /**
     * Applies the module's access gates in order. isLogin 1 without a token sends the user to
     * login. isPhone 1 with an unvalidated phone sends a logged-out user to login and otherwise
     * shows the bind-phone dialog, using remind when present and the default text when not. Only a
     * module that passes both gates is opened.
     */
    private void handleModuleClick(ImgModule moduleInfo, boolean isImgModuleClick) {
        if (moduleInfo != null) {

            if (moduleInfo.isLogin == 1 && TextUtils.isEmpty(UserData.getInstance(appContext).getUserBean().accessToken)) {
                LoginNavigator.toLogin(this, "", -1);// 未登录
                return;
            }

            if (moduleInfo.isPhone == 1 && !UserData.getInstance(appContext).getUserBean().phoneValide) {

                if (TextUtils.isEmpty(UserData.getInstance(appContext).getUserBean().accessToken)) {
                    LoginNavigator.toLogin(this, "", -1);// 未登录
                    return;
                }

                if (!TextUtils.isEmpty(moduleInfo.remind)) {
                    showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), moduleInfo.remind);
                } else {
                    showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_default));
                }
                return;
            }
            // 正常的跳转情况
            AppUtils.onGalleryItemClick(this, moduleInfo, isImgModuleClick);
        }
    }

    /**
     * The confirm button closes the dialog and opens phone binding; the second button has no
     * listener. The dialog is kept in tipsDialog so the confirm listener can dismiss it.
     */
    private void showBindPhoneDialog(String btnOk, String s) {
        tipsDialog = DialogHelper.create(this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title), s, btnOk, getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog ad) {
                tipsDialog.dismiss();
                LoginNavigator.toBindPhone(MainActivity.this);
            }
        }, null);
    }

    /**
     * Uses the cached bitmap once onTabResult has filled it; otherwise starts a download that only
     * sets the view. The downloaded image is not stored back, so only onTabResult fills the cache.
     */
    private void loadTabIcon(String url, Bitmap bitmap, final ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Glide rejects loads started for a destroyed activity, so a destroyed or finishing
            // activity skips the download.
            if (isActivityDestroyed() || isFinishing()) {
                return;
            }
            ImageLoader.load(this, url, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setImageBitmap(resource);
                }
            }, ImageLoader.defaultOptions().dontAnimate());
        }
    }

    private boolean isActivityDestroyed() {
        // Activity.isDestroyed exists only from API 17; older devices use isFinishing instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing();
        }
        return isDestroyed();
    }

    /**
     * Creates the dialog on the first call and shows it again on later calls. Either way the
     * stored freeze flag is set, and onCreate checks it so launches do not raise the dialog again.
     * The consult button opens the activity class the router returns for its query, with a url,
     * title and mark.
     */
    public void showFreezeDialog() {
        if (freezeDialog == null) {
            freezeDialog = DialogHelper.create(this).showMessageDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog ad) {
                    freezeDialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, (Class) Router.getInstance().query(100663297));
                    intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                    intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                    intent.putExtra("mark", "gold_forbidden");
                    startActivity(intent);
                }
            }, null);
        } else if (!freezeDialog.isShowing()) {
            freezeDialog.show();
        }
        Preferences.getInstance(getApplicationContext()).setYuanbaoFreeze(true);
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // Works from the stored update data. A newer version whose file is downloaded leads to an
        // install prompt. A newer version without a file either downloads silently on Wi-Fi when
        // auto-download is on, or prompts for a download when auto-download is off. A version that
        // is not newer clears the version red point.
        final UpdateModule updateModule = preferences4.getUpdateData();
        // When useServer is not 1, nothing happens, not even a red-point change.
        if (updateModule.useServer == 1) {
            if (updateModule.versionCode > org.ellalix.utils.AppUtils.getVersionCode(this)) {
                // The file name carries the version code, so each version has its own download
                // file; for example, code 120 gives app_v120.data.
                final String fileName = "app_v" + updateModule.versionCode + ".data";
                ApkDownloader.getInstance(getApplicationContext()).prepare(updateModule.apkUrl, fileName);
                RedPointCenter.getInstance().updateNode("version_red_point", "1");
                if (PathConfig.isDownloaded(fileName)) {
                    // A forced upgrade shows a dialog that cannot be cancelled, and both its
                    // buttons finish the activity. The early return skips the daily prompt logic.
                    if (updateModule.forced_upgrade == 1) {
                        updateDialog = DialogHelper.create(this).showTwoButtonDialog(updateModule.title, updateModule.tips, "立刻安装", "退出程序", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog ad) {
                                updateModule.isclickOk = true;
                                updateDialog.dismiss();
                                org.ellalix.utils.AppUtils.installApk(getApplicationContext(), GloableData.downloadDir + fileName);
                                finish();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog ad) {
                                finish();
                            }
                        });
                        updateDialog.setCancelable(false);
                        return;
                    }
                    // Resets the shown flag once more than 86,400,000 ms (24 hours) have passed
                    // since the last tip, so the prompt appears at most once a day. Example: a tip
                    // 25 hours ago resets the flag and prompts now; a tip 3 hours ago leaves the
                    // flag set and nothing shows.
                    if (System.currentTimeMillis() - preferences4.getLastUpdateTipTime() > 86400000L) {
                        preferences4.setLastUpdateTipTime(System.currentTimeMillis());
                        preferences4.setUpdateTipShown(false);
                    }
                    if (!preferences4.isUpdateTipShown()) {
                        EventTracker.onEvent(this, "show_ready_install_dialog");
                        preferences4.setUpdateTipShown(true);
                        // Without tips text, the small-notify broadcast is sent instead of a
                        // dialog.
                        if (TextUtils.isEmpty(updateModule.tips)) {
                            sendBroadcast(new Intent("org.veltarel.finance.update.small.notify"));
                        } else {
                            // isclickOk lives on the update module that the dismiss listener also
                            // reads. It starts false, so any dismissal other than the install
                            // button schedules the reminder.
                            updateModule.isclickOk = false;
                            updateDialog = DialogHelper.create(this).showTwoButtonDialog(updateModule.title, updateModule.tips, "立刻安装", "下次", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog ad) {
                                    updateModule.isclickOk = true;
                                    updateDialog.dismiss();
                                    org.ellalix.utils.AppUtils.installApk(getApplicationContext(), GloableData.downloadDir + fileName);
                                }
                            }, null);
                            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!updateModule.isclickOk) {
                                        // 半小时后再次提醒
                                        Intent intent = new Intent("org.veltarel.finance.update.big.notify");
                                        // Request code 30008 with no flags returns the same
                                        // PendingIntent on each call, and AlarmManager.set
                                        // replaces an alarm already set for it. Repeated
                                        // dismissals therefore move one reminder instead of adding
                                        // more.
                                        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), 30008, intent, 0);
                                        // Fires 1,800,000 ms (30 minutes) from now on the
                                        // elapsed-realtime clock; alarm type 3 is
                                        // AlarmManager.ELAPSED_REALTIME, which does not wake the
                                        // device.
                                        long triggerAt = SystemClock.elapsedRealtime() + 1800000L;
                                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(3, triggerAt, broadcast);
                                    }
                                }
                            });
                        }
                    }
                } else if (updateModule.isAutoDownload == 1 && DeviceGlobals.networkType == 0) {
                    // Silent download on Wi-Fi (networkType 0), with 0 as the last argument; the
                    // prompted download below passes 1. When auto-download is on but there is no
                    // Wi-Fi, no branch runs.
                    EventTracker.onEvent(this, "update_silent_download");
                    ApkDownloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, fileName, GloableData.downloadDir, 0);
                } else if (updateModule.isAutoDownload == 0) {
                    // Same once-per-24-hours rule as the install prompt, using the same time and
                    // flag preferences.
                    if (System.currentTimeMillis() - preferences4.getLastUpdateTipTime() > 86400000L) {
                        preferences4.setLastUpdateTipTime(System.currentTimeMillis());
                        preferences4.setUpdateTipShown(false);
                    }
                    if (!preferences4.isUpdateTipShown()) {
                        EventTracker.onEvent(this, "show_installed_dialog");
                        preferences4.setUpdateTipShown(true);
                        if (TextUtils.isEmpty(updateModule.tips)) {
                            sendBroadcast(new Intent("org.veltarel.finance.update.small.notify"));
                        } else {
                            updateModule.isclickOk = false;
                            updateDialog = DialogHelper.create(this).showTwoButtonDialog(updateModule.title, updateModule.tips, "立刻下载", "下次", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog ad) {
                                    updateModule.isclickOk = true;
                                    updateDialog.dismiss();
                                    org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "正在下载");
                                    ApkDownloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, fileName, GloableData.downloadDir, 1);
                                }
                            }, null);
                            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!updateModule.isclickOk) {
                                        // 半小时后再次提醒
                                        Intent intent = new Intent("org.veltarel.finance.update.big.notify");
                                        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), 30008, intent, 0);
                                        long triggerAt = SystemClock.elapsedRealtime() + 1800000L;
                                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(3, triggerAt, broadcast);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Version code not newer: the version red point is cleared.
                RedPointCenter.getInstance().updateNode("version_red_point", "0");
            }
        }
    }

    /**
     * Sets up the title bar for the target tab, creates the tab's fragment on first use, logs
     * entry analytics and passes the fragment to showFragment. Callers first set currentTab and
     * paint the tab bar through a select*Tab method; switchTab changes neither.
     */
    private void switchTab(int position) {

        // The router result is cast to Integer and shown as the customer-service count on every
        // tab except mine.
        int unread = (Integer) Router.getInstance().query(67108872);
        if (position == MINE_POS) {//我的
            imgv_tools.setVisibility(View.GONE);
            themeTv.setVisibility(View.VISIBLE);
            iv_setting.setVisibility(View.VISIBLE);
            redPointKf.setVisibility(View.GONE);
            tvTitleCalendar.setVisibility(View.GONE);

            // The mine-setting listener acts only while currentTab is mine, so the node is
            // notified here to show its dot on entering the tab.
            RedPointCenter.getInstance().notifyNode("mine_setting_red_point");

        } else {//其他tab显示客服
            imgv_tools.setVisibility(View.VISIBLE);
            themeTv.setVisibility(View.GONE);
            iv_setting.setVisibility(View.GONE);
            iv_settingPoint.setVisibility(View.GONE);
            redPointKf.setNum(unread);
        }

        BaseFragment targetFragment;
        String tag;

        switch (position) {
            case NEWS_POS://新闻
                if (newsFragment == null) {
                    newsFragment = new NQFragment();
                }

                targetFragment = newsFragment;
                tag = NEWS_NAME;
                setSearchVisible(View.GONE);
                break;
            case MIDDLE_POS: //交易

                if (middleFragment == null) {
                    middleFragment = new MiddleFragment();
                }
                targetFragment = middleFragment;
                tag = MIDDLE_NAME;
                StatService.onEvent(getApplicationContext(), "enter_jiaoyi", "click");
                setSearchVisible(View.GONE);
                Logger.logDebug("checkTab::", "--middle-v--");

                break;
            case EXPLORER_POS: //探索
                if (explorerFragment == null) {
                    explorerFragment = new TCFragment();
                    // Keeps the explorer title tabs in step with the fragment's own page changes;
                    // jumpToCommunity sets the same listener when it creates the fragment first.
                    explorerFragment.setTabListener(new TCFragment.TabSwitchListener() {
                        @Override
                        public void onTabSelected(int position) {
                            tctvTab.selectTab(position);
                        }
                    });
                }
                targetFragment = explorerFragment;
                tag = EXPLORER_NAME;
                StatService.onEvent(getApplicationContext(), "enter_tansuo", "click");
                setSearchVisible(View.GONE);

                break;
            case MINE_POS://我的
                if (mineFragment == null) {
                    mineFragment = new NewMineFragment();
                }
                targetFragment = mineFragment;
                tag = MINE_NAME;
                StatService.onEvent(getApplicationContext(), "enter_wode", "click");
                setSearchVisible(View.GONE);

                break;
            // Any position not matched above, including MARKETS_POS, shows the markets fragment;
            // every branch except this one hides the search entry.
            default://综合行情
                if (complexQuotesFragment == null) {
                    complexQuotesFragment = new ComplexQuotesFragment();
                }

                targetFragment = complexQuotesFragment;
                tag = MARKETS_NAME;
                StatService.onEvent(getApplicationContext(), "enter_hangqing", "click");
                break;
        }

        // The fragment is created before this call, so showFragment receives null only if a branch
        // above were changed to skip creation.
        showFragment(targetFragment, tag);
    }

    private void showFragment(Fragment fragment, String tag) {

        // Reselecting the shown fragment, or passing null, does nothing, so repeated tab clicks
        // never add a second copy.
        if (currentFragment == fragment || fragment == null) {
            return;
        }

        // The previous fragment is hidden rather than removed, so its view and state stay in
        // memory for a quick return.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Shows the fragment in place only when it is attached and this activity added it;
        // otherwise it is added to the content frame under its tag and its class is recorded.
        if (fragment.isAdded() && addedFragmentNames.contains(fragment.getClass().getName())) {
            ft.show(fragment);
        } else {
            ft.add(R.id.frameLayout_content, fragment, tag);
            addedFragmentNames.add(fragment.getClass().getName());
        }

        // Allowing state loss lets the switch happen even after onSaveInstanceState, for example
        // from an EventBus event or onActivityResult, where a plain commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
        // Updated right after commit, before the transaction executes, so a second call straight
        // away already compares against the new fragment.
        currentFragment = fragment;
    }

    /**
     * 判断当前的Fragment是否是目标Fragment
     *
     * @param clazz
     * @return
     */
    public boolean isCurrentFragment(Class<?> clazz) {
        // Compares exact classes, so a subclass of clazz does not match; returns false while
        // nothing is shown.
        if (clazz == null || currentFragment == null) {
            return false;
        }
        Logger.logDebug("isCurrentFragment::", currentFragment.getClass() == clazz,
                "current:\t" + currentFragment.getClass().getSimpleName(),
                "target:\t" + clazz.getSimpleName());
        return currentFragment.getClass() == clazz;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String curTab = intent.getStringExtra("cur_tab");
        // Handles a repeat launch while this activity exists. An empty cur_tab changes nothing; an
        // unknown value reaches switchTab with the current tab, and showFragment then finds
        // nothing to do.
        if (!TextUtils.isEmpty(curTab)) {
            if (TextUtils.equals(curTab, "news")) { //新闻
                showNewsFullscreen(NumberUtils.toInt(getIntent().getStringExtra(SELECTED)));
                selectNewsTab();
            } else if (TextUtils.equals(curTab, "community")) {//社区
                jumpToCommunity(curTab, intent.getStringExtra("tc_tab"), intent.getStringExtra(SELECTED));
                return;
            } else if (TextUtils.equals(curTab, "trade_pos")) {//交易
                //已经在交易状态直接不处理
                if (currentTab == MIDDLE_POS && TextUtils.equals(selectedTradeTab, getIntent().getStringExtra(SELECTED))) {
                    // Already on trade with the same selection: the request is dropped.
                    return;
                }
                jumpToTrade(curTab, getIntent().getStringExtra(TRADE_TYPE), getIntent().getStringExtra(SELECTED));
                return;
            } else if (TextUtils.equals(curTab, "main")) {
                // selectMarketsTab sets currentTab, so the switchTab call below shows markets; if
                // the markets fragment already exists, it is refreshed with the page index and
                // typeId first.
                selectMarketsTab();
                int selected = 0;
                String type = "";
                if (getIntent() != null) {
                    selected = NumberUtils.toInt(getIntent().getStringExtra(SELECTED));
                    type = getIntent().getStringExtra("typeId");
                }
                refreshMarkets(selected, type);
            }
            // Reached by the news and main branches and by unknown values; community and trade
            // return early because their performClick has already switched.
            switchTab(currentTab);
        }
    }

    /**
     * 跳转交易页
     *
     * @param tab
     * @param tradeType
     */
    private void jumpToTrade(String tab, String tradeType, String selected) {
        // Recorded on every call, even when tab is not trade_pos, so onNewIntent and onClick see
        // the latest selection.
        selectedTradeTab = selected;
        Logger.logDebug("jumpTrade:--Main--:", "tradeType:\t" + tradeType, "selected:\t" + selected);
        if (TextUtils.equals(tab, "trade_pos")) {//交易
            // A fragment not yet created receives the type and selection as arguments; an existing
            // one is told directly.
            if (middleFragment == null) {
                middleFragment = new MiddleFragment();
                Bundle b = new Bundle();
                b.putString(TRADE_TYPE, tradeType);
                b.putString(SELECTED, selected);
                middleFragment.setArguments(b);
            } else {
                middleFragment.jumpToTradeType(tradeType, selected);
            }
            // performClick runs onClick, which applies the animation and repeat-tap checks before
            // selecting and showing the trade tab.
            layoutTrade.performClick();
        }
    }

    /**
     * 跳转社区
     *
     * @param tab
     * @param selected
     */
    private void jumpToCommunity(String tab, String tctab, String selected) {
        if (TextUtils.equals(tab, "community")) {//社区
            // Maps tc_tab to an explorer page: live gives 2, talent gives 1, and anything else,
            // including null, gives 0.
            int index = 0;
            if (TextUtils.equals(tctab, "live")) {
                index = 2; // 直播
            } else if (TextUtils.equals(tctab, "talent")) {
                index = 1; // 牛人
            }

            // A new fragment receives the page and selection as arguments and gets the title-tab
            // listener; an existing one is moved to the page directly.
            if (explorerFragment == null) {
                explorerFragment = new TCFragment();
                Bundle b = new Bundle();
                b.putInt("index", index);
                b.putInt(SELECTED, NumberUtils.toInt(selected));
                explorerFragment.setArguments(b);

                explorerFragment.setTabListener(new TCFragment.TabSwitchListener() {
                    @Override
                    public void onTabSelected(int position) {
                        tctvTab.selectTab(position);
                    }
                });

            } else {
                explorerFragment.setCurrentIndex(index);
                explorerFragment.selectTab(index);
                explorerFragment.updateTalentPage(NumberUtils.toInt(selected));
            }
            // performClick goes through onClick's explorer branch. A click within 350 ms of the
            // last news or explorer click counts there as a double tap and does not switch.
            layoutExplorer.performClick();
        }
    }

    /**
     * 单独跳转全屏新闻页面
     *
     * @param selected
     */
    private void showNewsFullscreen(int selected) {
        Logger.logVerbose("TestQuickEntry", "====fullscreen==nq==");
        if (newsFragment == null) {
            newsFragment = new NQFragment();
        }

        // Page 0 is the live page and is refreshed; any other page is the calendar, which receives
        // id, date and dataType from the intent. The fragment is created here if needed, so this
        // also works before switchTab has run.
        if (selected == 0) {
            //直播
            MobclickAgent.onEvent(getApplicationContext(), "news_lives_show");
            newsFragment.refreshNews();
        } else if (getIntent() != null) {//查看日历
            Bundle bundle = new Bundle();
            bundle.putString("id", getIntent().getStringExtra("id"));
            bundle.putString("date", getIntent().getStringExtra("date"));
            bundle.putString("dataType", getIntent().getStringExtra("dataType"));
            newsFragment.saveCalendarArgs(bundle);
        }

        // Both the stored page and the visible page are set, so the fragment starts on the right
        // page whether or not its view exists yet.
        newsFragment.setCurrentPage(selected);
        newsFragment.selectNewsPage(selected);
    }

    /**
     * 刷新行情指数
     *
     * @param selected
     * @param indextype
     */
    private void refreshMarkets(int selected, String indextype) {
        // Does nothing before the markets fragment exists; otherwise it sets and selects the page
        // and passes the typeId through.
        if (complexQuotesFragment != null) {
            complexQuotesFragment.setSelectedIndex(selected);
            complexQuotesFragment.selectQuoteTab(selected, indextype);
        }
    }

    public void onEvent(ProcessKillEvent event) {
        // Only raises the flag; the process is killed later, on a confirmed back-press exit.
        needsProcessKill = true;
    }

    public void onEvent(CustomQuotesChangedEvent event) {
        // Rebuilds the notification and floating-window quote lists after the custom quote list
        // changes. Each stored id list keeps, in its stored order, only the ids still present;
        // names are joined with 、 and ids with commas. Example: stored a,b,c with b removed gives
        // ids a,c and names A、C.
        LinkedHashMap<String, QuotesBean> preQuotes = new LinkedHashMap<>();
        preQuotes.putAll(CustomQuotesData.getInstance(getApplicationContext()).getQuotes());

        String[] nArray = preferences4.getNotificationRequest().split(",");
        SettingData settingData = SettingData.getInstance(appContext);
        String[] floatArray = settingData.getFloatWindowQuoteId().split(",");

        //通知栏行情
        String newNotification = "";
        String notificationShowContent = "";

        for (String id : nArray) {
            if (preQuotes.containsKey(id)) {
                QuotesBean qb = preQuotes.get(id);
                if (TextUtils.isEmpty(notificationShowContent)) {
                    notificationShowContent += qb.getName();
                    newNotification += qb.getId();
                } else {
                    notificationShowContent += "、" + qb.getName();
                    newNotification += "," + qb.getId();
                }
            }
        }

        boolean isNotifyClosed = false;
        // If no stored id survives, the first remaining custom quote takes over and the quote
        // notification is turned off. isNotifyClosed records whether it had been on, so its
        // service can be stopped. With no custom quotes at all, both strings stay empty.
        if (TextUtils.isEmpty(notificationShowContent)) {
            Iterator<Map.Entry<String, QuotesBean>> nit = preQuotes.entrySet().iterator();
            if (nit.hasNext()) {
                Map.Entry<String, QuotesBean> entry = nit.next();
                notificationShowContent = entry.getValue().getName();
                newNotification = entry.getKey();
                isNotifyClosed = settingData.isQuoteNotify();
                settingData.setQuoteNotify(false);
            }
        }

        //悬浮窗行情
        String newFloat = "";
        String floatShowContent = "";

        for (String id : floatArray) {
            if (preQuotes.containsKey(id)) {
                QuotesBean qb = preQuotes.get(id);
                if (TextUtils.isEmpty(floatShowContent)) {
                    floatShowContent += qb.getName();
                    newFloat += qb.getId();
                } else {
                    floatShowContent += "、" + qb.getName();
                    newFloat += "," + qb.getId();
                }
            }
        }

        boolean isFloatClosed = false;
        // Same fallback for the floating window: it is turned off, and isFloatClosed records
        // whether it was open.
        if (TextUtils.isEmpty(floatShowContent)) {
            Iterator<Map.Entry<String, QuotesBean>> fit = preQuotes.entrySet().iterator();
            if (fit.hasNext()) {
                Map.Entry<String, QuotesBean> entry = fit.next();
                floatShowContent = entry.getValue().getName();
                newFloat = entry.getKey();
                isFloatClosed = settingData.isFloatWindowOpen();
                settingData.setFloatWindowOpen(false);
            }
        }

        // Computed before the new lists are saved below, so each comparison is against the old
        // stored value. A restart needs the feature still on, its id list changed, and no fallback
        // shutdown.
        boolean isRestartNotify = !isNotifyClosed && !newNotification.equals(preferences4.getNotificationRequest()) && settingData.isQuoteNotify();
        boolean isRestartFloat = !isFloatClosed && !newFloat.equals(settingData.getFloatWindowQuoteId()) && settingData.isFloatWindowOpen();

        preferences4.setNotificationRequest(newNotification);
        preferences4.setNotigyName(notificationShowContent);
        settingData.setFloatWindowQuoteId(newFloat);
        settingData.setFloatWindowQuoteName(floatShowContent);

        // A feature that was shut down only has its service stopped. A restart stops the service
        // and starts it again 100 ms later; the new ids are saved before either step.
        if (isNotifyClosed) {
            stopService(new Intent(this, QuoteNotificationService.class));
        } else if (isRestartNotify) {
            stopService(new Intent(this, QuoteNotificationService.class));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, QuoteNotificationService.class);
                    startService(intent);
                }
            }, 100L);
        }

        if (isFloatClosed) {
            // Errors while stopping the floating-window service are caught and ignored.
            try {
                stopService(new Intent(this, QuoteFloatWindowService.class));
            } catch (Exception e) {
            }
        } else if (isRestartFloat) {
            try {
                stopService(new Intent(this, QuoteFloatWindowService.class));
            } catch (Exception e) {
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.startQuoteFloatWindow(MainActivity.this);
                }
            }, 100L);
        }
    }

    /**
     * 申请定位权限，获得后开始定位
     */
    private void requestLocationPermission() {
        // A denial recorded earlier stops the request entirely; a later grant clears that record.
        if (Preferences.getInstance(this).isDeniedPermission()) {
            return;
        }
        PermissionRequester.with(this).runtime().permission(PermissionType.Group.LOCATION)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Preferences.getInstance(MainActivity.this).setDeniedPermission(false);
                        // One-shot, battery-saving location with address lookup. Results go to
                        // locationCallback, and onDestroy stops the client.
                        locationClient = new LocationHelper(getApplicationContext())
                                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving).setInterval(30000L).setOnceLocation(true).setNeedAddress(true)
                                .setLocationListener(locationCallback).start();
                    }
                }).onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Preferences.getInstance(MainActivity.this).setDeniedPermission(true);
                    }
                }).start();
    }

    /**
     * 获取底部tab配置
     */
    private void loadTabConfig() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams();
        String channel = org.veltarel.finance.common.data.Preferences.getInstance(appContext).getAppChannel();
        // An empty stored channel is sent as appchannel.
        requestParams.put("channel", TextUtils.isEmpty(channel) ? "appchannel" : channel);
        requestParams.put("epid", "YOUR_EPID");
        requestParams.put("platform", "Android");
        // Screen size as width x height in pixels, for example 1080x2340.
        requestParams.put("resolution", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        // The async callback caches the raw reply as JSON. The main callback posts message 3072
        // with the data on status 1000, and 3073 with the reply's desc or a network error text
        // otherwise.
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.advLoadPageUrl, RequestSigner.sign(appContext, requestParams), requestParams, LoadPageModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                cacheLoadPage((LoadPageModelInfo) data);
            }

            @Override
            public void onResponse(Object response) {
                handleLoadPage((LoadPageModelInfo) response);
            }

            public void handleLoadPage(LoadPageModelInfo info) {
                if (info != null) {
                    if (info.status == 1000 && info.data != null) {
                        handler.obtainMessage(3072, info.data).sendToTarget();
                    } else {
                        handler.obtainMessage(3073, info.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3073, RequestSigner.netErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3073, RequestSigner.netErrorMessage()).sendToTarget();
            }

            public void cacheLoadPage(LoadPageModelInfo info) {
                if (info != null) {
                    org.veltarel.finance.common.data.CacheData.getInstance(appContext).saveLoadingPageJson(GsonHolder.getGson().toJson(info));
                }
            }
        });
    }

    private void loadUserInfo() {
        // Fetches fresh user info. Only the async callback does any work: on status 1000 with
        // data, it re-initialises user data, replaces the stored user bean and saves it to the
        // account. The main-thread and error callbacks do nothing.
        com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams("user/GetUserInfo");
        requestParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        requestParams.put("uuid", UserData.getInstance(getApplicationContext()).getUserBean().imei);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, UserModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                cacheUserInfo((UserModelInfo) data);
            }

            @Override
            public void onResponse(Object response) {
                handleUserInfo((UserModelInfo) response);
            }

            public void cacheUserInfo(UserModelInfo userModelInfo) {
                if (userModelInfo != null && userModelInfo.status == 1000 && userModelInfo.data != null) {
                    AppUtils.initUserData(userModelInfo, getApplicationContext());
                    if (userData != null) {
                        userData.setUserBean(userModelInfo.data);
                        AppUtils.saveUserToAccount(userModelInfo.data);
                    }
                }
            }

            public void handleUserInfo(UserModelInfo userModelInfo) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 初始化具体的Fragment内容
     */
    private void initTabs() {
        Logger.logVerbose("onTabResult===", "initTab");
        // Registers this activity before asking for cached tabs; onTabResult is the callback this
        // activity provides.
        tabManager.setTabListener((AppInitializer.TabListener) this);
        tabManager.notifyCachedTabs();
    }

    /**
     * 选中指数
     */
    private void selectMarketsTab() {
        // Repaints the tab bar for markets: currentTab changes, only the markets icon is selected
        // and uses its selected URL, the other icons use their normal URLs, and the label colors
        // follow. No fragment switch happens here. onClick and onNewIntent call switchTab after
        // this; onTabResult and onThemeUpdate only need the repaint.
        currentTab = MARKETS_POS;
        tabIconViews[MARKETS_POS].setSelected(true);
        tabIconViews[NEWS_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[EXPLORER_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        // 选中
        if (!TextUtils.isEmpty(marketsIconSelectedUrl)) {
            loadTabIcon(marketsIconSelectedUrl, marketsIconSelectedBitmap, tabIconViews[MARKETS_POS]);
        }

        if (!TextUtils.isEmpty(newsIconUrl)) {
            loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
        }

        if (!TextUtils.isEmpty(tradeIconUrl)) {
            loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
        }

        if (!TextUtils.isEmpty(explorerIconUrl)) {
            loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
        }

        if (!TextUtils.isEmpty(mineIconUrl)) {
            loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
        }

        // Colors are set even for labels that onTabResult has hidden, so they are right if those
        // labels show again.
        tabNameViews[MARKETS_POS].setTextColor(selectedTextColor);
        tabNameViews[NEWS_POS].setTextColor(normalTextColor);
        tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);// 交易

    }

    /**
     * 选中交易
     */
    private void selectTradeTab() {
        // Same repaint for trade: currentTab becomes MIDDLE_POS, and only the trade icon and label
        // take the selected URL and color.
        currentTab = MIDDLE_POS; // 交易
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[NEWS_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(true);
        tabIconViews[EXPLORER_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        if (!TextUtils.isEmpty(marketsIconUrl)) {
            loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
        }
        if (!TextUtils.isEmpty(newsIconUrl)) {
            loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
        }

        // 选中
        if (!TextUtils.isEmpty(tradeIconSelectedUrl)) {
            loadTabIcon(tradeIconSelectedUrl, tradeIconSelectedBitmap, tabIconViews[MIDDLE_POS]);
        }

        if (!TextUtils.isEmpty(explorerIconUrl)) {
            loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
        }

        if (!TextUtils.isEmpty(mineIconUrl)) {
            loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
        }

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[NEWS_POS].setTextColor(normalTextColor);
        tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(selectedTextColor);// 交易

    }

    /**
     * 选中新闻
     */
    private void selectNewsTab() {
        // Same repaint for news: currentTab becomes NEWS_POS, and only the news icon and label
        // take the selected URL and color.
        currentTab = NEWS_POS; // 新闻
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[NEWS_POS].setSelected(true);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[EXPLORER_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        if (!TextUtils.isEmpty(marketsIconUrl)) {
            loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
        }
        if (!TextUtils.isEmpty(newsIconSelectedUrl)) {
            loadTabIcon(newsIconSelectedUrl, newsIconSelectedBitmap, tabIconViews[NEWS_POS]);
        }

        if (!TextUtils.isEmpty(tradeIconUrl)) {
            loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
        }

        if (!TextUtils.isEmpty(explorerIconUrl)) {
            loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
        }

        if (!TextUtils.isEmpty(mineIconUrl)) {
            loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
        }
        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[NEWS_POS].setTextColor(selectedTextColor);
        tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);// 交易

    }

    /**
     * 选中探索
     */
    private void selectExplorerTab() {
        // Same repaint for explorer: currentTab becomes EXPLORER_POS, and only the explorer icon
        // and label take the selected URL and color.
        currentTab = EXPLORER_POS; // 探索
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[NEWS_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[EXPLORER_POS].setSelected(true);
        tabIconViews[MINE_POS].setSelected(false);

        if (!TextUtils.isEmpty(marketsIconUrl)) {
            loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
        }
        if (!TextUtils.isEmpty(newsIconUrl)) {
            loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
        }

        if (!TextUtils.isEmpty(tradeIconUrl)) {
            loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
        }

        if (!TextUtils.isEmpty(explorerIconSelectedUrl)) {
            loadTabIcon(explorerIconSelectedUrl, explorerIconSelectedBitmap, tabIconViews[EXPLORER_POS]);
        }

        if (!TextUtils.isEmpty(mineIconUrl)) {
            loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
        }

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[NEWS_POS].setTextColor(normalTextColor);
        tabNameViews[EXPLORER_POS].setTextColor(selectedTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);// 交易

    }

    /**
     * 选中我的
     */
    private void selectMineTab() {
        // Same repaint for mine: currentTab becomes MINE_POS, and only the mine icon and label
        // take the selected URL and color.
        currentTab = MINE_POS; // 我的
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[NEWS_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[EXPLORER_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(true);

        if (!TextUtils.isEmpty(marketsIconUrl)) {
            loadTabIcon(marketsIconUrl, marketsIconBitmap, tabIconViews[MARKETS_POS]);
        }
        if (!TextUtils.isEmpty(newsIconUrl)) {
            loadTabIcon(newsIconUrl, newsIconBitmap, tabIconViews[NEWS_POS]);
        }

        if (!TextUtils.isEmpty(tradeIconUrl)) {
            loadTabIcon(tradeIconUrl, tradeIconBitmap, tabIconViews[MIDDLE_POS]);
        }

        if (!TextUtils.isEmpty(explorerIconUrl)) {
            loadTabIcon(explorerIconUrl, explorerIconBitmap, tabIconViews[EXPLORER_POS]);
        }

        if (!TextUtils.isEmpty(mineIconSelectedUrl)) {
            loadTabIcon(mineIconSelectedUrl, mineIconSelectedBitmap, tabIconViews[MINE_POS]);
        }

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[NEWS_POS].setTextColor(normalTextColor);
        tabNameViews[EXPLORER_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(selectedTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);// 交易
    }

    @Override
    public void onClick(View view) {

        // While isClickLocked is set, every click is ignored, including the title-bar buttons.
        if (isClickLocked) return;

        // Recorded before any tab change, so it names the tab the user was on; trade is stored as
        // markets.
        if (currentTab == MIDDLE_POS) {
            savedTabIndex = 0;
        } else {
            savedTabIndex = currentTab;
        }

        Logger.logDebug("checkTab::", "isHideAnimating:\t" + isHideAnimating, "isShowAnimating:\t" + isShowAnimating);

        switch (view.getId()) {
            // 行情
            case R.id.layout_markets:
                // Tab taps are dropped while the title and bottom bars animate; the flags clear
                // when viewLineTop's animation ends or is cancelled.
                if (isHideAnimating || isShowAnimating) {
                    return;
                }
                if (currentTab == MARKETS_POS) {//行情
                    // A tap on the current markets tab never re-shows the fragment. Two taps
                    // within 350 ms post MarketsDoubleClickEvent: taps at 1000 and 1300 ms are 300
                    // ms apart and count, while 1000 and 1400 do not. The time updates on every
                    // tap, so a third quick tap counts again.
                    if (System.currentTimeMillis() - lastMarketClickTime <= 350L && complexQuotesFragment != null) {
                        // 双击行情tab
                        Logger.logDebug("onclick mainButton double click");
                        de.greenrobot.event.EventBus.getDefault().post(new MarketsDoubleClickEvent());
                    }
                    lastMarketClickTime = System.currentTimeMillis();
                    return;
                }
                selectMarketsTab();
                if (preferences4.isShowHomepage1() && preferences4.isShowHomepage()) {
                    preferences4.setShowHomepage1(false);
                }
                switchTab(currentTab);
                break;
            // 新闻
            case R.id.layout_news:
                if (isHideAnimating || isShowAnimating) {
                    return;
                }
                if (currentTab == NEWS_POS) {
                    // Same 350 ms double-tap rule for news, but it calls stopNews on the news
                    // fragment instead of posting an event.
                    if (System.currentTimeMillis() - lastNewsClickTime <= 350L) {
                        Logger.logDebug("onclick newsButton double click");
                        newsFragment.stopNews();
                    }
                    lastNewsClickTime = System.currentTimeMillis();
                    return;
                }
                selectNewsTab();
                switchTab(currentTab);
                break;

            // 交易
            case R.id.layout_trade:
                if (isHideAnimating || isShowAnimating) {
                    return;
                }
                // Already on trade with no pending selection: nothing to do. With a selection from
                // jumpToTrade the tap proceeds, and showFragment skips the fragment that is
                // already shown.
                if (currentTab == MIDDLE_POS && TextUtils.isEmpty(selectedTradeTab)) {
                    return;
                }
                selectTradeTab();
                switchTab(currentTab);

                break;

            case R.id.layout_explorer: // 探索
                // Explorer shares lastNewsClickTime with news and has no animation check. A click
                // within 350 ms of the previous news or explorer tap posts Placeholder and does
                // not switch tabs. onResume also sets this time, so a click within 350 ms of
                // resuming counts as a double tap.
                if (System.currentTimeMillis() - lastNewsClickTime <= 350L) {
                    Logger.logDebug("onclick newsButton double click");
                    de.greenrobot.event.EventBus.getDefault().post(new Placeholder());
                    return;
                }
                lastNewsClickTime = System.currentTimeMillis();
                selectExplorerTab();
                switchTab(currentTab);

                break;
            // 我的
            case R.id.layout_mine:
                if (isShowAnimating || isHideAnimating) {
                    return;
                }
                // Mine ignores repeat taps outright.
                if (currentTab == MINE_POS) {
                    return;
                }
                selectMineTab();
                switchTab(currentTab);
                break;
            case R.id.iv_setting:
                MobclickAgent.onEvent(getApplicationContext(), "click_mine_setting");
                startActivity(new Intent(appContext, SettingActivity.class));
                break;
            case R.id.tb_iv_kf_avatar: {
                Intent intent = new Intent(appContext, WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));

                // The mark extra tells the consult page which tab opened it; unknown tabs use
                // home.
                switch (currentTab) {
                    case MARKETS_POS: {
                        intent.putExtra("mark", "home");
                        break;
                    }
                    case NEWS_POS: {
                        intent.putExtra("mark", "news");
                        break;
                    }
                    case MIDDLE_POS: {
                        intent.putExtra("mark", "trade");

                        // Trade also logs an event with position 5 before the page opens.
                        EventTracker.onEventWithParams("trans_gold", new HashMap<String, String>() {
                            {
                                put("position", "5");
                            }
                        });

                        break;
                    }
                    case EXPLORER_POS: {
                        intent.putExtra("mark", "circle");
                        break;
                    }
                    case MINE_POS: {
                        intent.putExtra("mark", "mine");
                        break;
                    }
                    default:
                        intent.putExtra("mark", "home");
                        break;
                }
                startActivity(intent);

                // Opening the consult page clears both consult-related red points.
                RedPointCenter.getInstance().clearNode("secretary_message");
                RedPointCenter.getInstance().clearNode("online_consult");
                break;
            }
            case R.id.tv_msg:
                MobclickAgent.onEvent(appContext, "click_price_msg");
                StatService.onEvent(appContext, "enter_xiaoxi", "click");
                startActivity(new Intent(appContext, NewMessageListActivity.class));

                break;
            case R.id.tv_title_calendar:
                if (newsFragment != null) {
                    // The calendar button works only once the news fragment exists.
                    newsFragment.refreshCalendar();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onTabResult(ArrayList<TabModule> tabs) {
        // Receives the server tab config. Each TabModule pos from 1 to 5 maps to the tab one index
        // lower: its normal and selected URLs are stored, both bitmaps are downloaded into the
        // cache fields, the label is hidden and the icon is resized. Entries with other pos values
        // are ignored, and tabs absent from the list keep their layout look.
        if (tabs == null) {
            Logger.logVerbose("onTabResult===", "list==NULL");
            return;
        }
        Logger.logVerbose("onTabResult===", "list=" + tabs.toString());

        for (TabModule t : tabs) {
            //行情
            if (t.pos == 1) {
                marketsIconUrl = t.icon;
                marketsIconSelectedUrl = t.s_icon;  //选中的ICON

                // Downloads are skipped while the activity is going away, because Glide refuses to
                // load for a destroyed activity.
                if (!TextUtils.isEmpty(marketsIconUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, marketsIconUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // A download can finish after the activity is destroyed; the result is
                            // then dropped instead of cached.
                            if (!isActivityDestroyed() && !isFinishing()) {
                                marketsIconBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                if (!TextUtils.isEmpty(marketsIconSelectedUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, marketsIconSelectedUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                marketsIconSelectedBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                // The server icon takes the place of the label, so the icon grows to the 40 dp
                // square.
                tabNameViews[MARKETS_POS].setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIconViews[MARKETS_POS].getLayoutParams();
                layoutParams.height = iconSizeLarge;
                layoutParams.width = iconSizeLarge;
                tabIconViews[MARKETS_POS].setLayoutParams(layoutParams);

            } else if (t.pos == 2) {//新闻
                newsIconUrl = t.icon; // 默认ICON
                newsIconSelectedUrl = t.s_icon;
                if (!TextUtils.isEmpty(newsIconUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, newsIconUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                newsIconBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                if (!TextUtils.isEmpty(newsIconSelectedUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, newsIconSelectedUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                newsIconSelectedBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                tabNameViews[NEWS_POS].setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIconViews[NEWS_POS].getLayoutParams();
                layoutParams.height = iconSizeLarge;
                layoutParams.width = iconSizeLarge;
                tabIconViews[NEWS_POS].setLayoutParams(layoutParams);

            } else if (t.pos == 3) {//交易
                tradeIconUrl = t.icon; // 默认ICON
                tradeIconSelectedUrl = t.s_icon;// 选中ICON
                if (!TextUtils.isEmpty(tradeIconUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, tradeIconUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                tradeIconBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                if (!TextUtils.isEmpty(tradeIconSelectedUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, tradeIconSelectedUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                tradeIconSelectedBitmap = bitmap;
                            }
                        }
                    }, null);
                }
                tabNameViews[MIDDLE_POS].setVisibility(View.GONE);
                // The trade icon sits in a LinearLayout, unlike the other four, so its parameters
                // must be cast to that type. It takes the 51 dp height and its width wraps the
                // image.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIconViews[MIDDLE_POS].getLayoutParams();
                lp.height = iconSizeTrade;
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabIconViews[MIDDLE_POS].setLayoutParams(lp);

            } else if (t.pos == 4) {//探索
                explorerIconUrl = t.icon; // 默认ICON
                explorerIconSelectedUrl = t.s_icon;

                if (!TextUtils.isEmpty(explorerIconUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, explorerIconUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                explorerIconBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                if (!TextUtils.isEmpty(explorerIconSelectedUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, explorerIconSelectedUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                explorerIconSelectedBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                tabNameViews[EXPLORER_POS].setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIconViews[EXPLORER_POS].getLayoutParams();
                lp.height = iconSizeLarge;
                lp.width = iconSizeLarge;
                tabIconViews[EXPLORER_POS].setLayoutParams(lp);

            } else if (t.pos == 5) {// 我的
                mineIconUrl = t.icon; // 默认ICON
                mineIconSelectedUrl = t.s_icon;

                if (!TextUtils.isEmpty(mineIconUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, mineIconUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                mineIconBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                if (!TextUtils.isEmpty(mineIconSelectedUrl) && !isActivityDestroyed() && !isFinishing()) {
                    ImageLoader.load(this, mineIconSelectedUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (!isActivityDestroyed() && !isFinishing()) {
                                mineIconSelectedBitmap = bitmap;
                            }
                        }
                    }, null);
                }

                tabNameViews[MINE_POS].setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIconViews[MINE_POS].getLayoutParams();
                lp.height = iconSizeLarge;
                lp.width = iconSizeLarge;
                tabIconViews[MINE_POS].setLayoutParams(lp);

            }
        }

        // Repaints the current tab so the new URLs take effect at once. Bitmaps still downloading
        // are not cached yet, so these calls start their own loads.
        switch (currentTab) {
            case NEWS_POS:
                selectNewsTab();
                break;

            case MIDDLE_POS:
                selectTradeTab();
                break;

            case EXPLORER_POS:
                selectExplorerTab();
                break;

            case MINE_POS:
                selectMineTab();
                break;
            default:
                selectMarketsTab();
                break;
        }
    }

    private void loadDongConfig() {
        // Without a context there is no request; onCreate calls this after setting appContext.
        if (appContext == null) {
            return;
        }

        com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams();
        // Sent with sendRequest rather than sendEncryptedRequest. The async callback posts message
        // 41702 with the data when status is 1000; the main-thread and error callbacks do nothing.
        VolleyRequestManager.getInstance().sendRequest(0, "https://c.example/api/platform.static.json", RequestSigner.sign(appContext, requestParams), requestParams, GetDongModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                cacheDong((GetDongModelInfo) data);
            }

            @Override
            public void onResponse(Object response) {
                handleDong((GetDongModelInfo) response);
            }

            public void cacheDong(GetDongModelInfo info) {
                if (info != null && info.status == 1000 && info.data != null) {
                    handler.obtainMessage(41702, info.data).sendToTarget();
                }
            }

            public void handleDong(GetDongModelInfo info) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Resetting this time means an explorer tap within 350 ms of resuming counts as a double
        // tap; see onClick.
        lastNewsClickTime = System.currentTimeMillis();
        // Network state is refreshed before checkNet reads it, so the no-network toast reflects
        // the state at resume.
        NetworkStateMonitor.updateNetworkState(getApplicationContext());
        checkNet();
        TinkerGuard.setBackground(false);
        // Screen size is measured again whenever the stored width is 0 or less.
        if (DeviceGlobals.screenWidth <= 0) {
            DeviceInfo2.updateScreenSize(this);
        }
        if (preferences4.isShowHomepage1() && preferences4.isShowHomepage() && currentTab == MARKETS_POS) {
            preferences4.setShowHomepage1(false);
        }

        // The mine icon is reloaded on every resume; the other tabs keep what they show.
        if (!TextUtils.isEmpty(mineIconUrl)) {
            loadTabIcon(mineIconUrl, mineIconBitmap, tabIconViews[MINE_POS]);
        }
        // Subscribes only when the network is available, under the same login rule as onCreate.
        if (appTipsManager != null && GloableData.isNetworkAvailable) {
            if (!LoadingActivity.isAutoLoginResponse && !LoadingActivity.isFirstStart) {
                if (!isLinked) {
                    appTipsManager.subscribe(getAppTipsSubParams(this, false));
                }
            } else {
                appTipsManager.subscribe(getAppTipsSubParams(this, true));
            }
        }

        // 隐私提示跳转
        if (preferences4.isShouldJumpToPrivacyTipsPage()) {
            // Opens the privacy page once and clears the flag, so later resumes skip it.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", preferences4.getPrivacyTipsPageUrl());
            intent.putExtra("title", "隐私保护");
            startActivity(intent);
            preferences4.setShouldJumpToPrivacyTipsPage(false);
        }

        Logger.logWarning("nightMode : " + org.ellalix.utils.AppUtils.getTopActivityName(this));
        // The skin follows the system only while this activity is on top, and checkSkinChange also
        // skips its first call.
        if (TextUtils.equals(MainActivity.class.getName(), org.ellalix.utils.AppUtils.getTopActivityName(this))) {
            checkSkinChange();
        }

        // 获取客服未读信息数量
        try {
            FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                @Override
                public void onSuccess(final int count) {
                    Logger.logWarning("getFeedbackUnreadCount onSuccess", Integer.valueOf(count));
                    // The count is applied through the handler, so the red-point update runs on
                    // the main thread whatever thread delivers the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RedPointCenter.getInstance().updateNode("feed_back_point", String.valueOf(count));
                        }
                    });
                }

                @Override
                public void onError(int code, String s) {
                    Logger.logWarning("getFeedbackUnreadCount onError", Integer.valueOf(code), s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 交易
        if (TradeAvailability.isTradeAllowed(getApplicationContext())) {
            // Four trade sub-tabs when trading is allowed, three otherwise; onEvent(ToggleEvent)
            // applies the same rule when the setting changes.
            middleTab.setContents(new String[]{"黄金", "期货", "积存", "模拟"});
        } else {
            middleTab.setContents(new String[]{"黄金", "积存", "模拟"});
        }

        sendUserTokenToRouter();
        // super.onResume runs after the tab and token updates; the framework throws if an override
        // skips it.
        super.onResume();

        // A pending remind intent is taken once and started after this activity has resumed.
        Intent pendingRemindIntent = RemindDialogManager.getInstance().popRemindIntent();
        if (pendingRemindIntent != null) {
            startActivity(pendingRemindIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded for every request, before any tab handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Only successful results act: request 1 clicks the trade tab, request 2 opens customer
        // service, and only 10001 reaches the plugin interface.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                layoutTrade.performClick();
            } else if (requestCode == 2) {
                imgv_tools.performClick();
            } else if (requestCode != 5 && requestCode == 10001) {
                pluginInterface.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 清空资讯红点
     */
    public void clearNewsRedPointStatus(boolean hasRedPoint) {
        // Guards against late red-point callbacks after the activity is gone; isDestroyed needs
        // API 17.
        if (isFinishing() || isDestroyed() || redPointNews == null) {
            return;
        }
        // The bottom news dot is only hidden here, never shown; the news_tab_red_point listener
        // sets its count. The dot on the first news sub-tab follows hasRedPoint both ways.
        if (!hasRedPoint) {
            redPointNews.setVisibility(View.GONE);//tab栏小红点
        }
        newsTab.setRedPointVisible(hasRedPoint, 0);
    }

    /**
     * 获取红包状态
     */
    private void loadPraiseStatus() {
        // Fetches the red-packet status. On success, a stored praise time older than the server
        // timestamp clears the local praise flag: stored 100 with server 200 clears it, while
        // stored 200 keeps it. The server time is saved in both cases. Failures post message 3006.
        com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams("getWinStatus");
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, org.veltarel.finance.common.LiveRoomUrls.liveRoomUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, GetPraiseModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                cachePraise((GetPraiseModelInfo) data);
            }

            @Override
            public void onResponse(Object response) {
                handlePraise((GetPraiseModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3006, RequestSigner.netErrorMessage()).sendToTarget();
            }

            public void cachePraise(GetPraiseModelInfo info) {
                if (info != null) {
                    if (info.status == 1000 && info.data != null) {
                        org.veltarel.finance.common.data.Preferences prefer = org.veltarel.finance.common.data.Preferences.getInstance(appContext);
                        long praiseTime = prefer.getPraiseTime();
                        long serverTime = info.data.timestamp;

                        if (praiseTime < serverTime) {//需要清空点赞点踩记录
                            prefer.setPraise(false);
                        }
                        prefer.setServerPraiseTime(serverTime);
                    } else {
                        handler.obtainMessage(3006, info.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3006, RequestSigner.netErrorMessage()).sendToTarget();
                }
            }

            public void handlePraise(GetPraiseModelInfo info) {
            }
        });
    }

    /**
     * 退出登录时清理用户数据
     */
    private void clearUserDataOnLogout() {
        // Clears the signed-in state everywhere. The push alias is removed using the uid before
        // userData is wiped below, so this order must stay.
        StatService.setUserId(getApplicationContext(), null);

        PushTagManager.removeAlias(getApplicationContext(), userData.getUserBean().uid);
        PushTagManager.clearTags(getApplicationContext());
        org.ellalix.utils.AppUtils.clearCookies(getApplicationContext());

        // Each trade channel's cached session and data are dropped before the user data itself.
        TradeData.getInstance(getApplicationContext()).clearAllTradeData();
        PFTradeData.getInstance(getApplicationContext()).resetTradeData();
        SLTradeData.getInstance(getApplicationContext()).clearOpenAccount();
        ICBCTradeData.getInstance(getApplicationContext()).logout();
        GXTradeData.getInstance(getApplicationContext()).refreshTradeData();
        CommonBocData.getInstance(getApplicationContext()).clearUserData();
        ZDFuturesTradeData.getInstance(getApplicationContext()).logout();
        XjySessionHelper.openFuturesPage(getApplicationContext());
        XJYFuturesTradeData.getInstance(getApplicationContext()).logout();
        TradeDataCache.getInstance(getApplicationContext()).clear();
        userData.clearUserData();

        AccountManager.getInstance().clearAccount();
        // Later steps cancel the TCP tips subscription with token-less parameters, clear the
        // letter count and reset each user-specific red point.
        Router.getInstance().execute(67108867);
        //取消tcp订阅
        appTipsManager.unsubscribe(getAppTipsSubParams(this, false));
        preferences4.clearCircleOutTimes();

        resetMsgCount();
        RedPointCenter.getInstance().clearNode("newFans");
        RedPointCenter.getInstance().clearNode("unActivate");
        RedPointCenter.getInstance().clearNode("secretary_message");
        RedPointCenter.getInstance().clearNode("online_consult");
        RedPointCenter.getInstance().clearNode("gain_bao");

        // This router call runs last, after all local state is cleared.
        Router.getInstance().invoke(654311425, Integer.valueOf(0));
    }

    /**
     * 主题改变回调
     */
    @Override
    public void onThemeUpdate() {
        // Errors from the base theme update are caught so the tab colors below still refresh.
        try {
            super.onThemeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Themes use their own tab color pair, different from the pair onCreate reads.
        selectedTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_s_text);
        normalTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_tab_n_text);

        // Repaints the current tab with the new colors; an unknown currentTab leaves the bar as it
        // is.
        switch (currentTab) {
            case MARKETS_POS:
                selectMarketsTab();
                break;
            case NEWS_POS:
                selectNewsTab();
                break;
            case MIDDLE_POS:
                selectTradeTab();
                break;
            case EXPLORER_POS:
                selectExplorerTab();
                break;
            case MINE_POS:
                selectMineTab();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key. The current tab's fragment gets the first chance: news consumes the key when
        // its data tab is enabled, trade when its futures page handles it, and explorer when the
        // quote area is hidden. Otherwise a first press shows a toast, and a second press within
        // 2000 ms exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (currentTab) {
                case NEWS_POS:
                    if (newsFragment != null && newsFragment.isDataTabEnabled()) {
                        return true;
                    }
                    break;
                case MIDDLE_POS:
                    if (middleFragment != null && middleFragment.isFuturesBackHandled()) {
                        return true;
                    }
                    break;
                case EXPLORER_POS:
                    // Posts CodeHolder 0 to bring the bars back and resets the pending count
                    // before consuming the key, so the next back press goes on to the exit logic.
                    if (explorerFragment != null && !GloableData.isQuoteVisible) {
                        CodeHolder codeHolder = new CodeHolder(0);
                        GloableData.isQuoteVisible = true;
                        GloableData.pendingTaskCount = 0;
                        de.greenrobot.event.EventBus.getDefault().post(codeHolder);
                        return true;
                    }
                    break;
                default:
                    break;
            }

            // Example: a press at 0 ms shows the toast and a second at 1500 ms exits; a second at
            // 2500 ms shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                preferences4.setHotClosed(true);
                // Account data survives exit only when remember-password or auto-login is on.
                if (!preferences4.isRememberPassword() && !preferences4.isAutoLogin()) {
                    AccountManager.getInstance().clearAccount();
                    userData.clearUserData();
                }
                preferences4.clearCircleOutTimes();
                if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUid())) {//登录过
                    Logger.logDebug("tom--->" + PatternStorage.hasSavedPattern(getApplicationContext()));
                    TradeExchangeModel exchangeModel = TradeData.getInstance(getApplicationContext()).getCurrentExchangeAccount();
                    // For a signed-in user, exchange accounts are kept only when a saved unlock
                    // pattern and a current exchange account both exist; every other combination
                    // clears them.
                    if (!PatternStorage.hasSavedPattern(getApplicationContext()) && exchangeModel != null || exchangeModel == null) {
                        TradeData.getInstance(getApplicationContext()).clearAllExchangeAccount();
                    } else {
                        GloableData.isCrashReportEnabled = true;
                    }
                }
                GloableData.isPushEnabled = true;
                PFTradeData.channelKey = "";
                // finish is called first; the steps after it clear in-memory caches and, if a
                // ProcessKillEvent arrived, end the process.
                finish();
                GloableData.favoriteCodeSet.clear();
                com.bumptech.glide.Glide.get((Context) this).clearMemory();
                com.android.volley.a.RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().getCache();
                TinkerGuard.setBackground(true);

                if (needsProcessKill) {
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        manager.killBackgroundProcesses(getPackageName());
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
        // Back presses that pass the fragment checks, and all other keys, return false here;
        // super.onKeyDown is never called.
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the three receivers that onCreate registered.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }

        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }

        if (updateNotifyReceiver != null) {
            unregisterReceiver(updateNotifyReceiver);
        }

        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (complexQuotesFragment != null) {//行情
            complexQuotesFragment.onDestroy();
        }
        // Clears the tab listener so later tab results do not reach this destroyed activity.
        tabManager.setTabListener((AppInitializer.TabListener) null);
        AppUtils.clearInputMethodViews(this);
        AppTipsClient.stop(getApplicationContext());
        CircleDataManager.getInstance().saveExitDate();
        // 重置数据
        LoadingActivity.isAutoLoginResponse = false;
        // Static login flags from LoadingActivity are reset so a later launch makes a fresh
        // subscription decision.
        LoadingActivity.isShouldReLogin = false;
        LoadingActivity.isFirstStart = false;
        isLinked = false;
        // Releases the two trade TCP connections, each fetched by host and index.
        TcpRequestManager.peekInstance().getOrCreateRequest(XjyServerConfig.serverHost, 0).release();//关闭交易tcp
        TcpRequestManager.peekInstance().getOrCreateRequest(TradeServer.defaultHost, 1).release();

        // Red-point listeners are unbound before super.onDestroy.
        unregisterRedPoints();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the shown fragment so onCreate can restore the reference after recreation.
        if (currentFragment != null) {
            getSupportFragmentManager().putFragment(outState, "currentFragment", currentFragment);
        }
        super.onSaveInstanceState(outState);
    }

    public static long parseLong(String s) {
        // Returns 0 for input that is not only digits and for digit strings too large for a long.
        // Example: 12345 gives 12345; 12a gives 0; a twenty-digit value gives 0 after the caught
        // NumberFormatException.
        if (TextUtils.isDigitsOnly(s)) {
            long value = 0L;

            try {
                value = Long.parseLong(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return value;
        } else {
            return 0L;
        }
    }

    public void checkNet() {
        // -1 is the network type this file treats as no connection.
        if (DeviceGlobals.networkType == -1) {
            org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "暂无网络连接");
        }
    }

    /**
     * 显示或隐藏标题栏和底部导航
     */
    public void onEvent(CodeHolder event) {
        // Slides the title and bottom bars. Code 0 returns them to rest; code 1 moves the title up
        // by 44 dp and both bottom bars and the title line down by 50 dp; other codes do nothing.
        // At density 3 those are 132 and 150 px.
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        int titleHeight = org.ellalix.utils.AppUtils.dpToPx(this, 44.0F);
        int bottomHeight = org.ellalix.utils.AppUtils.dpToPx(this, 50.0F);
        Logger.logDebug("checkTab::", "get event!");
        if (event.code == 0) {
            // The flag is set before the animations start, so taps are refused at once; only
            // viewLineTop's listener clears it, when its 200 ms animation ends or is cancelled.
            isShowAnimating = true;
            titleBar.animate().translationY(0).setDuration(200L).start();
            layoutBottom.animate().translationY(0).setDuration(200L).start();
            layoutBottomTrade.animate().translationY(0).setDuration(200L).start();
            // A ViewPropertyAnimator keeps its listener between animations, so each branch sets
            // its own to replace the other's.
            viewLineTop.animate().translationY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isShowAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isShowAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isShowAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).setDuration(200L).start();
        } else if (event.code == 1) {
            isHideAnimating = true;
            titleBar.animate().translationY(-titleHeight).setDuration(200L).start();
            layoutBottom.animate().translationY(bottomHeight).setDuration(200L).start();
            layoutBottomTrade.animate().translationY(bottomHeight).setDuration(200L).start();
            viewLineTop.animate().translationY(bottomHeight).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isHideAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isHideAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isHideAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).setDuration(200L).start();
        }
    }

    private void logout(String s, int status) {
        // Reads the token, uuid and device before clearUserDataOnLogout runs, so the parameters
        // hold the signed-in values.
        com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams("user/Logout");
        requestParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        requestParams.put("uuid", UserData.getInstance(getApplicationContext()).getUserBean().imei);
        requestParams.put("device", UserData.getInstance(getApplicationContext()).getUserBean().device);
        // Local data is cleared before the server answers, so the device signs out even if the
        // request fails.
        clearUserDataOnLogout();
        // The main-thread reply posts 32012 on status 1000, which moves a user off the trade tab,
        // and 32013 with a message otherwise.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                cacheLogout((BaseRespModel) data);
            }

            @Override
            public void onResponse(Object response) {
                handleLogout((BaseRespModel) response);
            }

            public void handleLogout(BaseRespModel model) {
                if (model != null) {
                    if (model.status == 1000) {
                        handler.obtainMessage(32012).sendToTarget();
                    } else {
                        handler.obtainMessage(32013, model.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(32013, RequestSigner.netErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(32013, RequestSigner.netErrorMessage()).sendToTarget();
            }

            public void cacheLogout(BaseRespModel model) {
            }
        });

        // Opens the logout dialog with the server text and status straight away, without waiting
        // for the request.
        SplashADManager.backgroundTime = -1L;
        Intent intent = new Intent(this, LogoutDialogActivity.class);
        intent.putExtra("desc", s);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    public void resetMsgCount() {
        // Clearing this node resets the count bound to the message dot in observeRedPoints.
        RedPointCenter.getInstance().clearNode("letter_unread_num");
    }

    /**
     * 处理有关tcp的逻辑
     */
    public void onEvent(FlagHolder flagHolder) {
        // Set on both connect and disconnect, so from the first event on, onCreate and onResume
        // leave subscriptions to this handler.
        isLinked = true;
        // Connected: adopt the secretary and subscribe with the token. Disconnected: unsubscribe,
        // remove the trade fragments and clear the letter count.
        if (flagHolder.connected) {//连接
            PayOrderUtil.adoptSecretary(this);
            appTipsManager.subscribe(getAppTipsSubParams(this, true));
        } else {//断开
            appTipsManager.unsubscribe(getAppTipsSubParams(this, false));
            removeTradeFragments();
            resetMsgCount();
        }
    }

    public void onEvent(UserInfoRefreshEvent event) {
        // Reloads user info and tells the mine page to refresh its login state.
        loadUserInfo();
        de.greenrobot.event.EventBus.getDefault().post(new MineRefreshEvent());//用于刷新mine的登录状态
    }

    public void onEvent(ForceExitEvent event) {
        // Exits unconditionally: finish, clear memory caches, then kill background processes and
        // this process.
        finish();
        GloableData.favoriteCodeSet.clear();
        com.bumptech.glide.Glide.get((Context) this).clearMemory();
        com.android.volley.a.RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().getCache();
        TinkerGuard.setBackground(true);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.killBackgroundProcesses(getPackageName());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onEvent(TradeWrapper event) {
        if (LoadingActivity.isShouldReLogin && (reloginDialog == null || !reloginDialog.isShowing())) {
            reloginDialog = DialogHelper.create(this).showTitledDialog("提示", "您的密码已失效，请重新登录", "重新登录", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog ad) {
                    ad.dismiss();
                    LoginNavigator.toLogin(MainActivity.this, "", -1);
                    LoadingActivity.isShouldReLogin = false;
                }
            });
        }
    }

    public void onEventMainThread(SecretaryCountEvent event) {
        // The router's count feeds both nodes, so the secretary and online-consult dots get the
        // same value.
        RedPointCenter.getInstance().updateNode("secretary_message", String.valueOf(Router.getInstance().query(67108872)));
        RedPointCenter.getInstance().updateNode("online_consult", String.valueOf(Router.getInstance().query(67108872)));
    }

    private void removeTradeFragments() {
        // Removes the PF and ICBC trade fragments if attached and drops the references, so the
        // next use builds new ones.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pfTradeFragment != null && pfTradeFragment.isAdded()) {
            ft.remove(pfTradeFragment);
        }

        if (icbcTradeFragment != null && icbcTradeFragment.isAdded()) {
            ft.remove(icbcTradeFragment);
        }

        ft.commitAllowingStateLoss();
        pfTradeFragment = null;
        icbcTradeFragment = null;
    }

    public void changeMainCardEventByTcp(FinanceCalendarModule module) {
        if (complexQuotesFragment != null) {
            complexQuotesFragment.updateCalendarCard(module);
        }
    }

    @Override
    public void onEvent(SkinChangeEvent event) {
        super.onEvent(event);
    }

    public void onEventMainThread(TradeAccountInfo2 accountInfo) {
        // Chooses a tab after a trade account check. Enabled and signed goes to markets; enabled
        // and unsigned while on trade stays on trade; other enabled cases use savedTabIndex.
        // Disabled uses the status value as the position. Example: enabled, unsigned,
        // savedTabIndex 3, current tab news gives 3, the explorer tab.
        if (accountInfo != null && layoutTrade != null) {
            int position;
            if (accountInfo.isEnabled) {
                position = savedTabIndex;
                if (accountInfo.isSigned) {
                    position = 0;
                } else if (middleFragment != null && currentTab == MIDDLE_POS) {
                    position = 2;
                }
            } else {
                position = accountInfo.status;
            }

            // If another activity is on top and the event carries a context, MainActivity is
            // started so the tab switch can be seen.
            String currentActivityName = org.ellalix.utils.AppUtils.getTopActivityName(this);
            if (!TextUtils.isEmpty(currentActivityName) && !TextUtils.equals(MainActivity.class.getName(), currentActivityName) && accountInfo.context != null) {
                startActivity(new Intent(accountInfo.context, MainActivity.class));
            }

            // Positions 0 to 3 click markets, news, trade or explorer; any other value, including
            // 4 and negatives, clicks mine. Trade goes through jumpToTrade, with phone as the
            // trade type and name as the selection.
            if (position == 0) {
                layoutMarkets.performClick();
            } else if (position == 1) {
                layoutNews.performClick();
            } else if (position == 2) {
                jumpToTrade("trade_pos", accountInfo.phone, accountInfo.name);
            } else if (position == 3) {
                layoutExplorer.performClick();
            } else {
                layoutMine.performClick();
            }
        }
    }

    public void onEventMainThread(TradeBankInfo bank) {
        if (bank != null) {
            // Returns to the tab recorded before the last click, with the same mapping as
            // TradeAccountInfo2 and the bank code as the trade type.
            int position = savedTabIndex;
            if (position == 0) {
                layoutMarkets.performClick();
            } else if (position == 1) {
                layoutNews.performClick();
            } else if (position == 2) {
                jumpToTrade("trade_pos", bank.code, bank.name);
            } else if (position == 3) {
                layoutExplorer.performClick();
            } else {
                layoutMine.performClick();
            }
        }
    }

    public void onEventMainThread(TradeStepResult result) {
        resetMsgCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On the trade tab, a touch-down outside the focused EditText hides the keyboard, clears
        // focus and posts TradeEmptyItem before normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && currentTab == MIDDLE_POS) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    de.greenrobot.event.EventBus.getDefault().post(new TradeEmptyItem());
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Other touches follow the base dispatch steps, window first and then onTouchEvent,
        // without the onUserInteraction call the base method makes on a down event. An exception
        // from the window is swallowed and the touch counts as consumed.
        boolean superDispatchTouchEvent;
        try {
            superDispatchTouchEvent = getWindow().superDispatchTouchEvent(event);
        } catch (Exception e) {
            return true;
        }

        if (superDispatchTouchEvent) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies outside its window
        // rectangle. Edges count as outside: with the field at (100, 500) sized 300 by 80, a touch
        // at (150, 520) keeps the keyboard, while (100, 520) or (50, 520) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获得当前得到焦点的View的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 秘书tips订阅参数
     *
     * @return
     */
    public com.android.volley.a.RequestParams getAppTipsSubParams(Context context, boolean isLogin) {
        // The device OAID and app version go into the JSON param; accessToken is the stored token
        // when isLogin is true and empty otherwise. If the JSON cannot be built, param is left
        // out.
        String targetJsonString = GsonHolder.getGson().toJson(new AppTipsLoginBean.ParamBean(OaidProvider.getInstance().getOaid(), org.ellalix.utils.AppUtils.getVersionName(context)));

        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams();
        if (isLogin) {
            params.put("accessToken", UserData.getInstance(context).getAccessToken());
        } else {//未登录
            params.put("accessToken", "");
        }

        try {
            params.put("param", new JSONObject(targetJsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public void getHomeCustomCalendar() {
        // Refreshes the cached custom calendar. It runs only when the cached app tips hold a
        // calendar id. A reply with status 1000 and the same id replaces the cached calendar,
        // saves the tips and posts EmptyModelM; a reply for a different id is discarded.
        String appTipsJson = CalendarPreference.getInstance().getAppTips();
        if (!TextUtils.isEmpty(appTipsJson)) {
            final AppTipsBean appTipsBean = GsonHolder.getGson().fromJson(appTipsJson, AppTipsBean.class);
            if (appTipsBean != null && appTipsBean.custom_calendar != null && !TextUtils.isEmpty(appTipsBean.custom_calendar.id)) {

                com.android.volley.a.RequestParams requestParams = new com.android.volley.a.RequestParams("financeCalendarVoteForUserSelect");
                requestParams.put("calendarId", appTipsBean.custom_calendar.id);
                requestParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
                VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), requestParams), requestParams, FinanceCustomCalendarModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object data) {
                        cacheCalendar((FinanceCustomCalendarModuleInfo) data);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleCalendar((FinanceCustomCalendarModuleInfo) response);
                    }

                    public void handleCalendar(FinanceCustomCalendarModuleInfo calendarModuleInfo) {
                        if (calendarModuleInfo != null && calendarModuleInfo.data != null && calendarModuleInfo.data.calendar != null && calendarModuleInfo.status == 1000 && TextUtils.equals(calendarModuleInfo.data.calendar.id, appTipsBean.custom_calendar.id)) {
                            appTipsBean.custom_calendar = calendarModuleInfo.data.calendar;
                            CalendarPreference.getInstance().setAppTips(GsonHolder.getGson().toJson(appTipsBean));
                            de.greenrobot.event.EventBus.getDefault().post(new EmptyModelM());
                        }
                    }

                    public void cacheCalendar(FinanceCustomCalendarModuleInfo calendarModuleInfo) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        }
    }

    public void onEvent(ToggleEvent toggleEvent) {
        // Same trade sub-tab rule as onResume.
        if (TradeAvailability.isTradeAllowed(getApplicationContext())) {
            middleTab.setContents(new String[]{"黄金", "期货", "积存", "模拟"});
        } else {
            middleTab.setContents(new String[]{"黄金", "积存", "模拟"});
        }
    }

    public void onEventMainThread(CancelAccountEvent event) {//注销
        // Account cancellation posts LogoutEvent and clears local data, without the server request
        // and dialog that logout sends.
        de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
        Logger.logVerbose("TestAAA", "=====onEvent==CancelAccountEvent==");
        clearUserDataOnLogout();
    }

    /**
     * 每月1号检测通知是否关闭，关闭则弹窗提醒
     */
    private void checkMonthlyNotifyReminder() {
        // Shows a reminder on the first day of a month while notifications are off, once per
        // month. Example: on day 1 of month index 4 with 3 stored, the dialog shows and 4 is
        // stored; reopening that day finds 4 and skips. Calendar.MONTH runs from 0 to 11.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);

        if (dayOfMonth == 1 && month != Preferences.getInstance(getApplicationContext()).getLastNotificationMonth() && !NotificationUtils.isNotificationEnabled(this)) {
            Preferences.getInstance(getApplicationContext()).setLastNotificationMonth(month);
            // The dialog is built once per activity and reused.
            if (monthlyNotifyDialog == null) {
                monthlyNotifyDialog = DialogHelper.create(this).showTwoButtonDialog("提示", "检测到您关闭了通知,可能错过独家策略或精彩内容。可以去设置>通知里开启", "去开启", "忽略", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog ad) {
                        NotificationUtils.openNotificationSettings(MainActivity.this);
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog ad) {
                        ad.cancel();
                    }
                });
            }
            if (!monthlyNotifyDialog.isShowing()) {
                monthlyNotifyDialog.show();
            }
        }

        //如果监测到已经开启通知，需要将dialog移除
        if (NotificationUtils.isNotificationEnabled(this) && monthlyNotifyDialog != null && monthlyNotifyDialog.isShowing()) {
            // Closes a showing reminder once notifications are enabled.
            monthlyNotifyDialog.dismiss();
        }
    }

    public void onEvent(TradeQueryParam tradeQueryParam) {
        if (tradeQueryParam != null) {
            // Maps a trade query to a trade type: sorts 3, 4 and 5 go to their own types. Sorts 1,
            // 2 and 6 first save the keyword as a channel token, and every other sort then goes to
            // the PF type.
            if (tradeQueryParam.sortType == 3) {
                jumpToTrade("trade_pos", TYPE_ZDQH, "");
            } else if (tradeQueryParam.sortType == 4) {
                jumpToTrade("trade_pos", TYPE_XJYQH, "");
            } else if (tradeQueryParam.sortType == 5) {
                jumpToTrade("trade_pos", TYPE_AG, "");
            } else {
                // The prefixed string only decides whether to save; the helper receives the bare
                // keyword and sort type. Example: sort 2 with keyword k builds icbc_k, so the
                // keyword is saved; sort 0 builds nothing and saves nothing.
                String channelToken = "";
                if (tradeQueryParam.sortType == 2) {
                    channelToken = "icbc_" + tradeQueryParam.keyword;
                } else if (tradeQueryParam.sortType == 1) {
                    channelToken = "sge_" + tradeQueryParam.keyword;
                } else if (tradeQueryParam.sortType == 6) {
                    channelToken = "gxj_" + tradeQueryParam.keyword;
                }

                if (!TextUtils.isEmpty(channelToken)) {
                    AccountBindHelper.saveChannelToken(getApplicationContext(), tradeQueryParam.keyword, tradeQueryParam.sortType);
                    Logger.logVerbose("TestChannel", "-main-switch-channelType: " + AccountBindHelper.getAccountStage(getApplicationContext()) + " --flag: " + AccountBindHelper.getSavedChannelToken(getApplicationContext()));
                }

                jumpToTrade("trade_pos", TYPE_PF, "");
            }
        }
    }

    private void setSearchVisible(int visibility) {
        // Looks the view up on every call.
        findViewById(R.id.tv_quote_search).setVisibility(visibility);
    }

    /**
     * 跟随系统深色模式切换皮肤，首次进入不检测
     */
    private void checkSkinChange() {
        // The first call after creation only clears the flag.
        if (skipSkinCheck) {
            skipSkinCheck = false;
            return;
        }
        // Acts only when the skin follows the system. Mode 16 restores the default theme if an
        // external skin is loaded; mode 32 loads the night skin if none is loaded and the skin
        // file exists. Each change posts SkinChangeEvent, true for night.
        if (SettingData.getInstance(getApplicationContext()).isSkinFlowSystem()) {
            Logger.logWarning("nightMode: checkSystemSkin" + cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() + "，" + NightSkinHelper.getUiModeType(getApplicationContext()));
            if (NightSkinHelper.getUiModeType(getApplicationContext()) == 16) {
                if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                    return;
                }
                cn.feng.skin.manager.loader.SkinManager.getInstance().restoreDefaultTheme();
                de.greenrobot.event.EventBus.getDefault().post(new SkinChangeEvent(false));
            } else if (NightSkinHelper.getUiModeType(getApplicationContext()) == 32) {
                if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() || !NightSkinHelper.hasNightSkinFile(getApplicationContext())) {
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "setting_ztqh_yjzt");
                NightSkinHelper.loadNightSkin(getApplicationContext(), new cn.feng.skin.manager.listener.ILoaderListener() {
                    @Override
                    public void onSuccess() {
                        de.greenrobot.event.EventBus.getDefault().post(new SkinChangeEvent(true));
                    }

                    @Override
                    public void onFailed() {
                        org.ellalix.utils.AppUtils.showShortToast(getApplicationContext(), "换肤失败");
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        }
    }

    private void registerRedPoints() {
        // Adds the red-point nodes to the shared center; observeRedPoints then binds listeners to
        // them by key. Two NewsRedPoint classes from different packages are both added.
        RedPointCenter.getInstance().addNode(new MsgUnreadRedPoint(getApplicationContext()))
                .addNode(new SysNoticeRedPoint(getApplicationContext()))
                .addNode(new ExchangeNoticeRedPoint(getApplicationContext()))
                .addNode(new LetterRedPoint(getApplicationContext()))
                .addNode(new SecretaryRedPoint(getApplicationContext()))
                .addNode(new CircleRedPoint(getApplicationContext()))
                .addNode(new TradeCircleRedPoint(getApplicationContext()))
                .addNode(new CommunityRedPoint(getApplicationContext()))
                .addNode(new com.veltarel.news.redpoint.NewsRedPoint(getApplicationContext()))
                .addNode(new NewsRedPoint(getApplicationContext()))
                .addNode(new NewsTabRedPoint(getApplicationContext()))
                .addNode(new GoldRedPoint(getApplicationContext()))
                .addNode(new NewFansRedPoint(getApplicationContext()))
                .addNode(new UnActivateRedPoint(getApplicationContext()))
                .addNode(new GainBaoRedPoint(getApplicationContext()))
                .addNode(new VersionRedPoint(getApplicationContext()))
                .addNode(new MineSettingRedPoint(getApplicationContext()))
                .addNode(new MineTabRedPoint(getApplicationContext()))
                .addNode(new FeedbackRedPoint(getApplicationContext()))
                .addNode(new OnlineConsultRedPoint(getApplicationContext()))
                .addNode(new IcbcUploadIdRedPoint(getApplicationContext()))
                .addNode(new IcbcTransferRedPoint(getApplicationContext()));
    }

    private void observeRedPoints() {
        // Binds red-point keys to views. The customer-service dot updates only off the mine tab,
        // where it is visible, and the settings dot only on the mine tab; switchTab re-notifies
        // the settings node on entering mine.
        RedPointCenter.getInstance().bindNode("letter_unread_num", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                redPointMsg.setNum(count);
            }
        }, false);
        RedPointCenter.getInstance().bindNode("secretary_message", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (currentTab != MINE_POS) {
                    redPointKf.setNum(count);
                }
            }
        }, false);
        RedPointCenter.getInstance().bindNode("trade_circle_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                tctvTab.setRedPointVisible(count > 0, 0);
            }
        }, false);
        RedPointCenter.getInstance().bindNode("community_tab_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                redPointCircle.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }, false);
        RedPointCenter.getInstance().bindNode("news_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                clearNewsRedPointStatus(count > 0);
            }
        }, false);
        RedPointCenter.getInstance().bindNode("news_tab_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                redPointNews.setNum(count);
            }
        }, false);
        RedPointCenter.getInstance().bindNode("mine_tab_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                redPointMine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
        RedPointCenter.getInstance().bindNode("mine_setting_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (currentTab == MINE_POS) {
                    iv_settingPoint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void unregisterRedPoints() {
        // Unbinds listeners bound in observeRedPoints under these keys; onDestroy calls this
        // before super.onDestroy.
        RedPointCenter.getInstance().unbindNode("letter_unread_num");
        RedPointCenter.getInstance().unbindNode("secretary_message");
        RedPointCenter.getInstance().unbindNode("trade_circle_red_point");
        RedPointCenter.getInstance().unbindNode("community_tab_red_point");
        RedPointCenter.getInstance().unbindNode("news_red_point");
        RedPointCenter.getInstance().unbindNode("news_tab_red_point");
        RedPointCenter.getInstance().unbindNode("mine_tab_red_point");
    }

    public void onEvent(ShareTarget target) {
        if (isFinishing()) {
            return;
        }

        // The share payload arrives as JSON in shareName and is parsed into a trade circle module;
        // if the target platform's app is not installed, an install hint shows instead.
        if (target != null && target.sharePlatform != null && !TextUtils.isEmpty(target.shareName)) {
            if (ShareUtil.isShareAppInstalled(this, target.sharePlatform)) {
                TradeCircleModule module = GsonHolder.getGson().fromJson(target.shareName, TradeCircleModule.class);
                ShareUtil.shareTradeCircle(this, target.sharePlatform, module);
            } else {
                ShareUtil.showInstallHint(this, target.sharePlatform);
            }
        }
    }

    //处理直播提醒
    private void handleLiveAct(CourseLiveTip liveTip) {
        // The markets fragment receives the tip, even a null one; the router call runs only for a
        // tip that is live.
        if (complexQuotesFragment != null) {
            complexQuotesFragment.updateLiveTip(liveTip);
        }

        if (liveTip != null && liveTip.isLive()) {
            Router.getInstance().invoke(570425349, getApplicationContext());
        }
    }

    @Deprecated
    public void changeComplexTab(int position) {
    }

    public void initChannelType() {
    }

    public void onEvent(CalendarBase calendarBase) {
    }

    public void onEvent(StringPair stringPair) {
    }

    /**
     * handler
     */
    static class MessageHandler extends Handler {
        /**
         * Runs on the Looper of the thread that built it, the main thread in onCreate. A weak
         * reference stops queued messages from holding the activity, and each message is dropped
         * once the activity is gone or finishing.
         */
        WeakReference<MainActivity> activityRef;

        MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            int what = msg.what;
            // 5555 is a TCP tip. A logout tip for a signed-in user parses desc and status from its
            // content; if parsing fails, status is 0 and desc keeps whatever was read. A msg tip
            // is routed by content type.
            if (what == 5555) {//tcp数据
                AppTipsTcpBean appTipsBean = (AppTipsTcpBean) msg.obj;
                Logger.logVerbose("TestCalendar", "===handleMessage===" + appTipsBean.type);
                if (TextUtils.equals(appTipsBean.type, "logout") && !TextUtils.isEmpty(UserData.getInstance(activity.getApplicationContext()).getUserBean().uid)) {
                    String desc = "";
                    int status;
                    try {
                        JSONObject jsonObject = new JSONObject(appTipsBean.content);
                        desc = jsonObject.getString("desc");
                        status = jsonObject.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status = 0;
                    }
                    // LogoutEvent goes out before logout clears data and opens the dialog.
                    de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
                    activity.logout(desc, status);
                } else if (TextUtils.equals(appTipsBean.type, "msg")) {
                    AppTipsTcpContent content = new AppTipsTcpContent(appTipsBean.content);
                    // Both calendar types update the markets card; a value that fails to parse is
                    // printed and ignored.
                    if (TextUtils.equals(content.type, "calendar") || TextUtils.equals(content.type, "home_calendar")) {
                        Logger.logVerbose("TestCalendar", "====111==type: " + content.type + "==value: " + content.value);
                        try {
                            activity.changeMainCardEventByTcp(GsonHolder.getGson().fromJson(content.value, FinanceCalendarModule.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Live tips go to handleLiveAct only when they parse.
                    if (TextUtils.equals(content.type, "msg_live_act")) {
                        CourseLiveTip liveTip = CourseLiveTip.fromJson(content.value);
                        if (liveTip != null) {
                            activity.handleLiveAct(liveTip);
                        }
                        return;
                    }
                    if (TextUtils.equals(content.type, "us_election_announce")) {
                        de.greenrobot.event.EventBus.getDefault().post(new ElectionAnnounceEvent());
                        return;
                    }
                    // Fallback: the content type names the red-point node to update with the
                    // value.
                    RedPointCenter.getInstance().updateNode(content.type, content.value);
                }
            } else if (what == 32012) {//退出登录成功
                // 32012 means the server logout succeeded; a user on trade is moved to markets.
                if (activity.currentTab == MIDDLE_POS) {
                    activity.layoutMarkets.performClick();
                }
            } else if (what == 41702) {
                // 41702 stores the config's two scheme-and-value pairs in globals and KeyData,
                // each only when both of its fields are non-empty; any failure is printed and
                // ignored.
                DongBean dongBean = (DongBean) msg.obj;
                try {
                    if (!TextUtils.isEmpty(dongBean.type) && !TextUtils.isEmpty(dongBean.s1)) {
                        GloableData.apiScheme = dongBean.type;
                        GloableData.userPhone = new com.android.volley.a.ReplyCipher(1).decrypt(dongBean.s1);
                        KeyData.getInstance(activity).setType(dongBean.type);
                        KeyData.getInstance(activity).setKey(dongBean.s1);
                    }
                    if (!TextUtils.isEmpty(dongBean.sq_type) && !TextUtils.isEmpty(dongBean.sq)) {
                        GloableData.imageScheme = dongBean.sq_type;
                        GloableData.apiPath = new com.android.volley.a.ReplyCipher(1).decrypt(dongBean.sq);
                        KeyData.getInstance(activity).setSecondKey(dongBean.sq);
                        KeyData.getInstance(activity).setType1(dongBean.sq_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static class LocationCallback implements AMapLocationListener {

        /**
         * Holds the activity weakly so the location client cannot keep it alive.
         */
        WeakReference<MainActivity> activityRef;

        LocationCallback(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            MainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Error code 0 is success. Missing address parts become empty strings, so the saved
            // text always has four comma-separated fields: country A and province B only give
            // A,B,,. Coordinates are saved longitude first, for example 116.4,39.9.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {//定位成功
                String country = aMapLocation.getCountry();//国家
                String province = aMapLocation.getProvince();//省
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                country = TextUtils.isEmpty(country) ? "" : country;
                province = TextUtils.isEmpty(province) ? "" : province;
                city = TextUtils.isEmpty(city) ? "" : city;
                district = TextUtils.isEmpty(district) ? "" : district;
                LocationHelper.saveAddress(country + "," + province + "," + city + "," + district);
                //保存经度和纬度
                LocationHelper.saveLatLng(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            }
        }
    }

    static class PopupAdRunnable implements Runnable {

        /**
         * Delayed popup-ad task holding the activity weakly.
         */
        WeakReference<MainActivity> activityRef;

        PopupAdRunnable(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Uses the alert image cached by AppInitializer; if none is cached, nothing shows.
            final ImgModule module = AppInitializer.getInstance(activity.getApplicationContext()).getCachedAlertImg();
            if (module != null) {
                ImageLoader.load(activity, module.img.trim(), new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                        // The image may arrive after the activity finished, so the weak reference
                        // is checked again before the popup is built.
                        MainActivity activity1 = activityRef.get();

                        if (activity1 == null || activity1.isFinishing()) {
                            return;
                        }

                        if (activity1.isFinishing()) {
                            return;
                        }
                        // The popup's back callback opens the module through handleModuleClick,
                        // with its login and phone gates, as an image-module click.
                        activity1.popupAdDialog = new CenterImagePopup(activity1, resource, new BackListener() {
                            @Override
                            public void back() {
                                MainActivity activity2 = activityRef.get();
                                if (activity2 == null || activity2.isFinishing()) {
                                    return;
                                }
                                activity2.handleModuleClick(module, true);
                            }
                        });
                        activity1.popupAdDialog.show();
                    }
                }, null);
            }
        }
    }

    static class PostStartupRunnable implements Runnable {

        /**
         * Deferred startup work, holding the activity weakly.
         */
        WeakReference<MainActivity> activityRef;

        PostStartupRunnable(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }
            Logger.logDebug("uid is " + UserData.getInstance(activity).getUid());
            // Refreshes the cached custom calendar, then downloads custom quotes if a connection
            // exists.
            activity.getHomeCustomCalendar();
            activity.startDeviceService();
        }
    }

    static class LoginStateReceiver extends BroadcastReceiver {

        /**
         * Receives the login/logout broadcast registered in onCreate.
         */
        WeakReference<MainActivity> activityRef;

        LoginStateReceiver(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Only a signed-in user, one with a stored access token, triggers a custom-quote
                // download; for a logout, this receiver does nothing.
                if (!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken) && "org.veltarel.finance.loginlogout".equals(action)) {//登录的时候
                    CustomQuotesSync.downloadCustomQuotes(activity.getApplicationContext());
                }
            }
        }
    }
}
