/*
 * Drives the watch-list quotes screen: a pull-to-refresh list whose header holds a banner, a
 * calendar card and four fixed instruments (ids 12, 13, 22 and 14), followed by the user's own
 * quotes, shown through either a card adapter or a list adapter. Quote data comes from HTTP
 * requests and a QuoteSocket listener, and every reply is handled by QuoteMessageHandler on the
 * main thread. That handler writes quoteList, topQuoteList, quoteIndexMap, failCount and the two
 * sync flags. onCreate sets up the singletons, the socket, the broadcast receiver and EventBus,
 * and onCreateView builds the views once, because the instance is retained. onResume starts
 * polling, the banner and the wake lock, onPause stops them, and onDestroy unregisters the
 * listeners and may destroy the socket.
 */
package org.veltarel.finance.active.markets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.ContentFragment;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.message.NewMessageListActivity;
import org.veltarel.finance.active.tools.calendar.CalendarActivity;
import org.veltarel.finance.bean.AppTipsBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.api.NoticeListAPI;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.AddQuoteEvent;
import org.veltarel.finance.event.EmptyModelH;
import org.veltarel.finance.event.CustomQuotesChangedEvent;
import org.veltarel.finance.event.EmptyModelM;
import org.veltarel.finance.events.NoticeReadEvent;
import org.veltarel.finance.events.PageRefreshEvent;
import org.veltarel.finance.events.QuoteTagEvent;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.quotes.QuoteSocket;
import org.veltarel.finance.requests.BatchQuotesRequest;
import org.veltarel.finance.requests.OptionalIdsRequest;
import org.veltarel.finance.requests.OptionalSyncRequest;
import org.veltarel.finance.requests.TopQuotesRequest;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.widget.ShareUmengView;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.view.FloatTextView;
import org.veltarel.finance.view.MainCardView;
import org.veltarel.finance.view.NightBgView;
import org.veltarel.finance.view.convenientbanner.ConvenientBanner;
import org.veltarel.finance.view.dialog.LoadingDialog;

/**
 * 自选行情页
 */

public class CustomQuoteFragment extends ContentFragment implements View.OnClickListener {

    String[] weekDays;
    Context context;
    QuoteCardAdapter cardAdapter;
    QuoteListAdapter listAdapter;
    Preferences preferences;
    long lastRefreshTime;
    /**
     * Public static flag read in onResume. When it is true, the visible list is rebuilt once from
     * CustomQuotesData in the stored id order and the flag is reset, so code outside this class
     * can request that rebuild on the next resume.
     */
    public static boolean quotesDirty = false;
    /**
     * Counts consecutive EVENT_FAIL messages. Any EVENT_SUCCESS resets it to 0, and so does the
     * fourth consecutive failure after it shows a toast.
     */
    private int failCount = 0;
    View rootView;
    private ListView listView;
    private PullToRefreshListView pullListView;
    private NightBgView nightBg;
    private View headerView;
    private LinearLayout goldRow;
    private LinearLayout silverRow;
    private LinearLayout usdRow;
    private LinearLayout oilRow;
    private TextView nameView1;
    private TextView nameView2;
    private TextView nameView3;
    private TextView nameView4;
    private FloatTextView priceView1;
    private FloatTextView priceView2;
    private FloatTextView priceView3;
    private FloatTextView priceView4;
    private TextView percentView1;
    private TextView percentView2;
    private TextView percentView3;
    private TextView percentView4;
    private ImageView sparkImageA;
    private ImageView sparkImageB;
    private ImageView sparkImageD;
    private ImageView sparkImageE;
    /**
     * Holds the last margin seen for each quote id. A header row flashes its trend image only when
     * there is no stored value yet or the new margin differs from it; both update paths write the
     * new value afterwards.
     */
    private HashMap<String, Double> lastMargins = new HashMap<>();
    /**
     * The user's quotes in display order. Network success clears and refills this same list. A
     * cache load replaces it with a new list, and the quotesDirty path in onResume clears and
     * rebuilds it.
     */
    ArrayList<QuotesBean> quoteList = new ArrayList<>();
    /**
     * The header quotes. updateQuoteViews reads only the last four entries, in the order gold,
     * silver, dollar index, oil.
     */
    private ArrayList<QuotesBean> topQuoteList = new ArrayList<>();
    /**
     * Set by startPolling and nulled by stopPolling. While it is non-null, startPolling creates no
     * second timer.
     */
    private Timer pollTimer = null;
    private TimerTask pollTask;
    /**
     * Held only while the keep-screen-on setting is enabled; acquired in onResume and released in
     * onPause.
     */
    private PowerManager.WakeLock wakeLock = null;
    private ConvenientBanner banner;
    AppInitializer quoteDataCache;
    ArrayList<ImgModule> bannerModules;
    private View allQuotesEntry;
    /**
     * Ordered ids of the user's quotes, taken from the server reply or from CustomQuotesData. It
     * is sent to BatchQuotesRequest and, together with the four header ids, to the socket
     * subscription.
     */
    JSONArray quoteIds = new JSONArray();
    /**
     * Set together with quotesRefresh when a server id list arrives, and cleared by
     * EVENT_OPTIONAL_FAIL. Together with quotesRefresh it gates the write-back of batch results
     * into CustomQuotesData.
     */
    private boolean idsSyncing = false;
    /**
     * Cleared after the first batch response that is written back to CustomQuotesData, so the
     * stored quotes are replaced once per server id list. onResume also clears it when quotesDirty
     * triggers a local rebuild.
     */
    private boolean quotesRefresh = false;
    private boolean unused = false;
    /**
     * Maps a quote id to its row position. It is filled after each successful batch response and
     * each cache load of the user list; older entries are overwritten by id and never removed,
     * except by the clear in onDestroy.
     */
    HashMap<String, Integer> quoteIndexMap = new HashMap<>();
    private CustomQuotesData customQuotesData;
    private SettingData settingData;
    private ImageView messageIcon;
    private ImageView addIcon;
    QuoteChangeReceiver receiver;
    QuoteMessageHandler messageHandler;
    private QuoteSocket quotesSocket;
    private RelativeLayout emptyLayout;
    private int upColor;
    private int downColor;
    private int flatColor;
    private boolean autoRefresh = true;
    Gson gson = new Gson();
    private NoticeListAPI noticeList;
    /**
     * User id recorded in onCreate and again in each onPause. onResume compares it with the
     * current id to detect that another user logged in while the screen was away.
     */
    private String currentUid = "";
    MainCardView mainCard;
    private TextView messageDot;

    /**
     * Becomes false when the shown calendar has a non-null vote and canShare equals 1. In that
     * case the card's share control is made visible instead of hidden.
     */
    boolean showCalendarCard = true;
    /**
     * Set from QuoteTagEvent. Header taps pass the row's tagged QuotesBean to the detail page only
     * while this is true.
     */
    boolean hasTagBean;

    LoadingDialog loadingView = null;


    /**
     * True when the card adapter is the mode currently applied to listView, i.e.
     * !preferences.isShowListView() at the time of the last check. onResume compares it with the
     * preference to swap adapters after a settings change.
     */
    private boolean cardMode;
    AlertDialog loginDialog;
    AlertDialog deleteDialog;

    Activity activity;
    private LayoutInflater inflater;

    /**
     * Posted on messageHandler 500 ms after the banner pages are set up in initBanner.
     */
    private Runnable bannerRunnable = new BannerRunnable(this);

    private ShareUmengView wxShareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance is what lets onCreateView reuse rootView, and lets quoteList, the
        // socket and the handler survive a configuration change.
        setRetainInstance(true);
        activity = getActivity();
        // The receiver is registered here and unregistered in onDestroy on this same application
        // context, which outlives the activity.
        context = activity.getApplicationContext();
        preferences = Preferences.getInstance(context);
        customQuotesData = CustomQuotesData.getInstance(context);
        settingData = SettingData.getInstance(context);
        currentUid = UserData.getInstance(context).getUserId();
        // The handler must exist before requestOptionalIds below, because every request in this
        // class reports its result to it.
        messageHandler = new QuoteMessageHandler(this);
        EventBus.getDefault().register(this);

        // Only a logged-in user (non-empty access token) with sync enabled fetches the server's id
        // list. The reply comes back as EVENT_OPTIONAL_SUCCESS or EVENT_OPTIONAL_FAIL.
        if (!TextUtils.isEmpty(UserData.getInstance(context).getUser().accessToken)) {
            // 处理自选ids，更新到本地
            if (settingData.isSyncEnabled()) {
                requestOptionalIds();
            }
        }

        // 注册与登录和退出登录的广播
        receiver = new QuoteChangeReceiver();
        // The two actions handled by QuoteChangeReceiver: a login or logout, and an edit of the
        // local watch list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.loginlogout");
        filter.addAction("org.veltarel.finance.editCustomQuote");
        context.registerReceiver(receiver, filter);

        // Records the display mode at creation so onResume can detect later changes to the
        // preference.
        cardMode = !preferences.isShowListView();

        inflater = LayoutInflater.from(activity);

        quoteDataCache = AppInitializer.getInstance(context);

        // The socket reports through QuoteSocketListener. The EVENT_START_POLLING and
        // EVENT_CLOSE_POLLING cases in the handler log that they react to a disconnect and a
        // connect.
        quotesSocket = new QuoteSocket(getActivity().getApplicationContext(), new QuoteSocketListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are built only once per retained instance. On later calls the existing tree is
        // detached from its old parent first, because a View that still has a parent cannot be
        // added to a new container.
        if (rootView == null) {
            rootView = this.inflater.inflate(R.layout.f4, null);
            // Order matters here. initViews finds listView, initHeaderView adds the header to it
            // and finds the banner, loadCachedQuotes attaches an adapter, and initBanner then
            // fills the banner.
            initViews();
            initHeaderView();
            loadCachedQuotes();
            initBanner();
            setListeners();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }


        Logger.info("screenWith", "-screenWith-->" + com.veltarel.device.info.DeviceGlobals.screenWidth);
        // When the shared screen width is still zero or less, it is measured from the activity. By
        // this point initHeaderView has already used the stored value to size the banner.
        if (com.veltarel.device.info.DeviceGlobals.screenWidth <= 0) {
            AppUtils.initScreenSize(activity);
        }
        return rootView;
    }

    /**
     * The isColor setting decides which of the two resource colours means up and which means down;
     * the flat colour is always k4. Both update paths call this before repainting, so a settings
     * change applies on the next quote update.
     */
    private void loadColors() {
        if (org.veltarel.finance.common.SettingData.getInstance(getActivity()).isColor()) {
            upColor = this.getResources().getColor(R.color.bm);
            downColor = this.getResources().getColor(R.color.bl);
        } else {
            downColor = this.getResources().getColor(R.color.bm);
            upColor = this.getResources().getColor(R.color.bl);
        }
        flatColor = this.getResources().getColor(R.color.k4);
    }

    /**
     * Reads the cached tips JSON and shows the user's custom calendar if it has an id. Otherwise
     * it shows the system calendar unless that calendar's id equals the stored closed id, and
     * otherwise it hides the card. Example: system calendar "88" with a stored id of "-1" shows
     * the card and stores "-1"; with a stored id of "88", the card stays hidden.
     */
    public void refreshMainCard() {
        if (mainCard != null) {
            String cardJson = CacheData.getInstance(context).getAppTips();
            if (!TextUtils.isEmpty(cardJson)) {

                AppTipsBean appTipsBean = new Gson().fromJson(cardJson, AppTipsBean.class);

                // 用户自定义
                if (appTipsBean != null && appTipsBean.custom_calendar != null
                        && !TextUtils.isEmpty(appTipsBean.custom_calendar.id)) {

                    showCalendarCard = true;
                    mainCard.setVisibility(View.VISIBLE);

                    // A calendar that has a vote and canShare == 1 shows the share control; in
                    // every other case the control is hidden.
                    if (appTipsBean.custom_calendar.vote != null && appTipsBean.custom_calendar.canShare == 1) {
                        showCalendarCard = false;
                    }
                    if (showCalendarCard) {
                        mainCard.setShareVisible(false);
                    } else {
                        mainCard.setShareVisible(true);
                    }

                    mainCard.setUI(appTipsBean.custom_calendar);
                } else if (appTipsBean != null && appTipsBean.calendar != null
                        && !TextUtils.isEmpty(appTipsBean.calendar.id)) {

                    // A system calendar whose id equals the stored closed id stays hidden. The
                    // calendar mark is "-1" while the card is shown and keeps the closed id while
                    // it is hidden.
                    if (!TextUtils.equals(appTipsBean.calendar.id, preferences.getCalendarId())) {
                        // Writing "-1" marks the card as shown, so a later closing can store the
                        // real id in its place.
                        preferences.setCalendarId("-1");
                        mainCard.setVisibility(View.VISIBLE);

                        showCalendarCard = true;
                        if (appTipsBean.calendar.vote != null && appTipsBean.calendar.canShare == 1) {
                            showCalendarCard = false;
                        }
                        if (showCalendarCard) {
                            mainCard.setShareVisible(false);
                        } else {
                            mainCard.setShareVisible(true);
                        }
                        mainCard.setUI(appTipsBean.calendar);
                    } else {
                        mainCard.setVisibility(View.GONE);
                        preferences.setCalendarId(appTipsBean.calendar.id);
                    }
                } else {
                    mainCard.setVisibility(View.GONE);
                    // With no calendar in the tips, the stored id is cleared, so no old closed id
                    // can hide a future calendar.
                    preferences.setCalendarId("");
                }

                // The card lives in the list header, so both adapters are notified to redraw the
                // rows after the card's visibility or content changes.
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty tips cache hides the card but leaves the stored calendar id untouched.
                mainCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        AppUtils.onAppResume(getActivity().getApplicationContext());

        // 刷新首页卡片
        refreshMainCard();

        // 用户变化了
        String uid = UserData.getInstance(context).getUserId();
        // Only a non-empty user id that differs from the one saved in onPause triggers a fresh
        // fetch of the server ids, so a logout, which leaves the id empty, does not.
        if (!TextUtils.isEmpty(uid) && !TextUtils.equals(currentUid, uid)) {
            // 处理自选ids，更新到本地
            if (settingData.isSyncEnabled()) {
                requestOptionalIds();
            }
        }

        // 自选ids为空时从本地恢复
        if (quoteIds.length() <= 0) {
            // If nothing has loaded ids yet, the locally saved ids are used, so the quote requests
            // below have something to fetch.
            quoteIds = customQuotesData.getQuoteIds();
        }

        // 行情列表与卡片模式，每次onResume都要检查切换
        if (!preferences.isShowListView() != cardMode) {
            if (!preferences.isShowListView()) {
                if (cardAdapter != null) {
                    listView.setAdapter(cardAdapter);
                }
            } else {
                if (listAdapter != null) {
                    listView.setAdapter(listAdapter);
                }
            }
            cardMode = !preferences.isShowListView();
        }

        // 处理自选变更页面更新
        if (quotesDirty) {
            // Rebuilds the list from the locally stored quotes in the order of the stored ids. Ids
            // that have no stored bean are skipped, and quotesRefresh is cleared so a pending
            // server sync does not overwrite this local edit.
            quotesDirty = false;
            quotesRefresh = false;
            quoteIds = customQuotesData.getQuoteIds();
            LinkedHashMap<String, QuotesBean> quotes = customQuotesData.getQuotes();
            int num = quoteIds.length();
            try {
                quoteList.clear();
                for (int i = 0; i < num; i++) {
                    QuotesBean tmp = quotes.get(quoteIds.getString(i));
                    if (tmp != null) {
                        quoteList.add(tmp);
                        quoteIndexMap.put(tmp.id, i);
                    }
                }
                refreshAdapter(quoteList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 行情轮询逻辑处理
        if (preferences.getRefreshType() != 7 && AppUtils.isNetworkAvailable()) {
            requestBatchQuotes();
            startPolling();
        } else {
            Logger.debug("ids setUserVisibleHint-->" + quoteIds);
            requestQuotesByIds(quoteIds, false);
            requestBatchQuotes();
            stopRefreshAnimation();
        }

        //设置屏幕常亮
        if (org.veltarel.finance.common.SettingData.getInstance(context).isLightAlways()) {
            try {
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the page is visible.
                // ON_AFTER_RELEASE keeps it lit for a short time after release.
                wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                // A non-counted lock is freed by a single release, however many times onResume has
                // acquired a lock.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {
            }
        }

        // The banner is restarted only when it loops (more than one page) and is not already
        // turning, with pages changing every 5000 ms.
        if (banner != null && banner.isCanLoop() && !banner.isTurning()) {
            banner.startTurning(5000);//轮播间隔
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops what onResume started: the polling timer, the flashing trend images and the card
        // countdown, and below them the wake lock, the socket push and the banner. mainCard is
        // assumed to exist because onCreateView always builds the header.
        stopPolling();
        hideTrendIcons();
        mainCard.stopCountDown();

        //屏幕常亮解除
        if (org.veltarel.finance.common.SettingData.getInstance(context).isLightAlways()) {
            try {
                if (wakeLock != null) {
                    wakeLock.release();
                }
            } catch (Exception e) {
            }
        }

        //切换到后台，停止行情推送
        quotesSocket.stopPush();

        // Saving the id here lets the next onResume tell whether a different user logged in while
        // the page was in the background.
        currentUid = UserData.getInstance(context).getUserId();

        if (banner != null && banner.isTurning()) {
            banner.stopTurning();//停止翻页
        }

        StatService.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, a looping banner is reset to its first page without
        // animation and its 5000 ms auto-scroll is restarted.
        if (banner != null && banner.isCanLoop() && banner.isTurning()) {
            banner.stopTurning();//停止滚动
            banner.getViewPager().setCurrentItem(0, false);//回到第一页
            banner.startTurning(5000);//开始自动滚动
        }
        hideTrendIcons();
    }

    public void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.dl);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.a8s);
        // Lets the user scroll the list while a pull refresh is still running.
        pullListView.setScrollingWhileRefreshingEnabled(true);
        messageIcon = (ImageView) rootView.findViewById(R.id.a8u);
        messageIcon.setOnClickListener(this);
        messageDot = (TextView) rootView.findViewById(R.id.a8p);
        addIcon = (ImageView) rootView.findViewById(R.id.a8r);
        addIcon.setOnClickListener(this);
        // The pull-to-refresh widget wraps a plain ListView. The header and adapters are attached
        // to that inner list.
        listView = (ListView) pullListView.getRefreshableView();
        listView.setDivider(null);
    }

    private void loadCachedQuotes() {
        // The user's list is read from cache only while it is empty, so a retained instance keeps
        // its live data. The header is always reloaded from cache, and both loads end in
        // refreshAdapter.
        if (getActivity() != null) {
            if (quoteList.size() == 0) {
                loadQuotesFromCache(false);
            }
            loadQuotesFromCache(true);
        }
    }

    private void initBanner() {
        if (banner != null) {
            // With no cached banners the banner is hidden. Otherwise each module's index is set to
            // its position, and the module icons become the page list.
            bannerModules = quoteDataCache.getCachedBanners();
            if (bannerModules == null) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                List<String> bannerList = new ArrayList<>();
                int bannerSize = bannerModules.size();
                for (int i = 0; i < bannerSize; i++) {
                    bannerModules.get(i).index = i;
                    bannerList.add(bannerModules.get(i).icon);
                }
                final int urlSize = bannerList.size();
                banner.setPages(new BannerHolderCreator(this), bannerList)
                        .setPageIndicator(new int[]{R.drawable.ym, R.drawable.yn})//设置指示器圆点
                        .setOnItemClickListener(new BannerItemClickListener(this));  //设置点击事件

                // With zero or one page the indicator dots are hidden and looping is disabled.
                // With two or more pages the banner loops and turns every 5000 ms.
                if (urlSize <= 1) {
                    banner.setPointsVisible(false);
                    banner.setCanLoop(false);
                } else {
                    banner.setPointsVisible(true);
                    banner.setCanLoop(true);
                    banner.startTurning(5000);//轮播间隔
                }

                messageHandler.postDelayed(bannerRunnable, 500);
            }
        }
    }

    /**
     * Only a visible pull list has its loading animation stopped. The handler calls this for
     * EVENT_STOP_ANIMATION, and onResume calls it on the non-polling path.
     */
    final void stopRefreshAnimation() {
        if (pullListView != null && pullListView.getVisibility() == View.VISIBLE) {
            pullListView.getLoadingLayoutProxy().stopLoading();
        }
    }

    private void subscribeQuotes() {
        // The socket is subscribed to the user's ids plus the four header ids, so one subscription
        // covers both the list and the header.
        ArrayList<String> tmpIds = AppUtils.toStringList(quoteIds);
        // 追加顶部4个品种
        tmpIds.add("12");
        tmpIds.add("13");
        tmpIds.add("22");
        tmpIds.add("14");
        quotesSocket.subscribe(tmpIds);
    }

    /**
     * The onEventMainThread variant is delivered on the main thread, so initBanner can touch views
     * when the banner data changes.
     */
    public void onEventMainThread(EmptyModelH event) {
        //Banner数据更新了
        Logger.info("CustomQuoteFragment onEvent, initBanner");
        initBanner();
    }

    /**
     * 页面刷新事件
     */
    public void onEvent(PageRefreshEvent event) {
        if (cardAdapter != null) {
            cardAdapter.refresh();
        }
    }

    /**
     * 已读消息或者通知，设置消息提示点是否显示
     */
    public void onEvent(NoticeReadEvent event) {

        // The unread dot is shown when the event reports unread items and hidden otherwise. A
        // missing view (before onCreateView) is ignored.
        if (messageDot != null) {
            if (event.hasUnread) {
                if (messageDot.getVisibility() != View.VISIBLE)
                    messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A module that needs login opens login when no token exists. A module that needs a bound
     * phone opens login if the user is logged out, or asks the user to bind if logged in. Any
     * other module is opened directly; a null module does nothing.
     */
    private void handleBannerClick(ImgModule module, boolean statistics) {
        if (module != null) {
            if (module.isLogin == 1 && TextUtils.isEmpty(UserData.getInstance(context).getUser().accessToken)) {//需要先登录
                openLogin();
            } else if (module.isPhone == 1 && !UserData.getInstance(context).getUser().phoneValide) {
                //需要先绑定手机号，没有绑定需要去绑定
                if (TextUtils.isEmpty(UserData.getInstance(context).getUser().accessToken)) {
                    openLogin();
                } else {
                    showLoginAlert("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
                }
            } else {
                AppUtils.openImgModule(getActivity(), module, statistics);
            }
        }
    }

    private void openLogin() {
        LoginActivity.start(getActivity(), "", "", -1);
    }

    private void showLoginAlert(String title, String message) {
        // The positive button reuses the title text, and the two listeners handle the confirm and
        // cancel choices.
        loginDialog = DialogHelper.getInstance(getActivity()).showDialog(title, message, title, "残忍拒绝",
                new BindPhoneConfirmListener(this), new BindPhoneCancelListener(this));
    }

    private void initHeaderView() {
        // The header is inflated without a parent, then attached to listView at the end of this
        // method. Rows, price views and trend images are wired in the same gold, silver,
        // dollar-index, oil order that updateQuoteViews uses.
        headerView = inflater.inflate(R.layout.fm, null);

        nightBg = (NightBgView) headerView.findViewById(R.id.atx);
        mainCard = (MainCardView) headerView.findViewById(R.id.aas);
        banner = (ConvenientBanner) headerView.findViewById(R.id.aar);

        Logger.info("screenWith", "screenWith-->" + com.veltarel.device.info.DeviceGlobals.screenWidth);
        // The banner height is the screen width divided by 3.1 and truncated. Example: a width of
        // 1080 gives 348.38, so the height is 348 px.
        int imageViewHeight = (int) (com.veltarel.device.info.DeviceGlobals.screenWidth / 3.1);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = imageViewHeight;
        banner.setLayoutParams(params);

        allQuotesEntry = headerView.findViewById(R.id.abi);
        allQuotesEntry.setOnClickListener(this);
        nameView1 = (TextView) headerView.findViewById(R.id.aay);
        nameView2 = (TextView) headerView.findViewById(R.id.ab8);
        nameView3 = (TextView) headerView.findViewById(R.id.ab3);
        nameView4 = (TextView) headerView.findViewById(R.id.abc);
        priceView1 = (FloatTextView) headerView.findViewById(R.id.aaz);
        priceView2 = (FloatTextView) headerView.findViewById(R.id.ab4);
        priceView3 = (FloatTextView) headerView.findViewById(R.id.ab9);
        priceView4 = (FloatTextView) headerView.findViewById(R.id.abd);
        percentView1 = (TextView) headerView.findViewById(R.id.ab0);
        percentView2 = (TextView) headerView.findViewById(R.id.ab5);
        percentView3 = (TextView) headerView.findViewById(R.id.ab_);
        percentView4 = (TextView) headerView.findViewById(R.id.abe);
        goldRow = (LinearLayout) headerView.findViewById(R.id.aax);
        silverRow = (LinearLayout) headerView.findViewById(R.id.ab2);
        usdRow = (LinearLayout) headerView.findViewById(R.id.ab7);
        oilRow = (LinearLayout) headerView.findViewById(R.id.abb);

        sparkImageA = (ImageView) headerView.findViewById(R.id.ab1);
        sparkImageB = (ImageView) headerView.findViewById(R.id.ab6);
        sparkImageD = (ImageView) headerView.findViewById(R.id.aba);
        sparkImageE = (ImageView) headerView.findViewById(R.id.abf);

        goldRow.setOnClickListener(this);
        silverRow.setOnClickListener(this);
        usdRow.setOnClickListener(this);
        oilRow.setOnClickListener(this);
        mainCard.setOnClickListener(this);
        mainCard.setOnLongClickListener(new MainCardLongClickListener(this));
        mainCard.setWxShareListener(new MainCardShareListener(this));
        // The header is added before refreshAdapter sets any adapter. Older Android versions
        // require addHeaderView to be called before setAdapter.
        listView.addHeaderView(headerView);
    }

    /**
     * 分享日历
     */
    final void shareCalendar() {
        // Sharing needs a logged-in user and a non-empty card title. The user's custom calendar is
        // preferred over the system calendar, and nothing is shared when the tips cache is empty.
        if (mainCard == null) {
            return;
        }

        String token = UserData.getInstance(context).getUser().accessToken;
        if (token.equals("")) {
            LoginActivity.start(getActivity(), "", "", -1);
        } else {
            String title = mainCard.getMainCardTitle();
            if (!TextUtils.isEmpty(title)) {
                if (wxShareDialog == null) {
                    // The share dialog is created once and reused for later shares.
                    wxShareDialog = new ShareUmengView(activity, "微信好友", "微信朋友圈");
                }

                String json = CacheData.getInstance(context).getAppTips();
                if (!TextUtils.isEmpty(json)) {
                    AppTipsBean bean = gson.fromJson(json, AppTipsBean.class);

                    String uid = UserData.getInstance(context).getUser().uid;
                    if (bean != null && bean.custom_calendar != null) { // 用户自定义的
                        shareCalendarToWx(uid, title, bean.custom_calendar);
                    } else if (bean != null && bean.calendar != null) {
                        shareCalendarToWx(uid, title, bean.calendar);
                    }
                }
            }
        }
    }

    /**
     * Uses the calendar's own share title, or the card title when that is empty, and passes the
     * user id and calendar id in the shared link.
     */
    public void shareCalendarToWx(String uid, String title, FinanceCalendarModule module) {
        String calendarId = module.id;
        String share_title = module.share_title;
        if (TextUtils.isEmpty(share_title)) {
            share_title = title;
        }
        wxShareDialog.showShare(share_title, " ", "activity.finance.example/finance-calendar/?uid="
                + uid
                + "&calendarId=" + calendarId,
                "", "http://static3.finance.example/share/wx_share.jpg");
    }

    /**
     * A custom calendar is removed at once: it is nulled in the cached tips JSON, the stored id is
     * cleared and the adapters redraw. A system calendar is only removed after the user confirms
     * in a dialog.
     */
    public void deleteCalendar() {
        // 删除日历，如果是系统默认，询问是否删除
        String json = CacheData.getInstance(context).getAppTips();
        AppTipsBean bean = gson.fromJson(json, AppTipsBean.class);
        if (bean != null && bean.custom_calendar != null && !TextUtils.isEmpty(bean.custom_calendar.id)) {
            mainCard.setVisibility(View.GONE);
            mainCard.stopCountDown();

            bean.custom_calendar = null;
            CacheData.getInstance(context).setAppTips(gson.toJson(bean));
            preferences.setCalendarId("");
            notifyAdapters();

            MobclickAgent.onEvent(context, "calendar_del_mainpage");
        } else if (bean != null && bean.calendar != null && !TextUtils.isEmpty(bean.calendar.id)) {
            showDeleteCalendarDialog();

        }
    }

    public void notifyAdapters() {
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
        if (cardAdapter != null) cardAdapter.notifyDataSetChanged();
    }

    public void showDeleteCalendarDialog() {
        // The confirm and cancel listeners decide what happens after the dialog closes; this
        // method only shows it and keeps a reference to it.
        deleteDialog = DialogHelper.getInstance(getActivity()).showDialog("是否删除",
                "当前事件在公布后会自动删除,是否立刻删除?", "确认删除", "取消",
                new DeleteCalendarConfirmListener(this), new DeleteCalendarCancelListener(this));
    }

    public void setListeners() {
        // Row taps go to QuoteItemClickListener, and pull-down refreshes go to
        // QuoteRefreshListener.
        listView.setOnItemClickListener(new QuoteItemClickListener(this));
        pullListView.setOnRefreshListener(new QuoteRefreshListener(this));
    }

    public void onEvent(QuoteTagEvent event) {
        // Controls whether header taps attach the row's current QuotesBean to the detail page
        // intent.
        hasTagBean = event.enabled;
    }

    public void onEvent(SkinChangeEvent event) {
        // The night overlay is shown only when the event reports night mode, and hidden otherwise.
        if (event != null && nightBg != null) {
            Logger.debug("CusQ change skin:" + event.isNight);
            nightBg.setVisibility(event.isNight ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 主界面卡片更新
     *
     * @param event
     */
    public void onEvent(EmptyModelM event) {
        // Called when the card data changes; it re-reads the tips cache through refreshMainCard.
        refreshMainCard();
    }

    public boolean isCalendarCardHidden() {
        // Always returns false, whatever the card's state.
        return false;
    }

    @Override
    public void onClick(final View v) {
        // Dispatches taps by view id. The four header rows each open QuotesTradeActivity with the
        // same four-entry list in header order, plus an index from 0 to 3 for the tapped row.
        switch (v.getId()) {
            case R.id.a8r:
                EventBus.getDefault().post(new AddQuoteEvent());
                break;
            case R.id.aas:
                openCalendar();
                break;
            case R.id.a8u:
                // The last fetched notice list, if any, is cached before the message list opens.
                if (noticeList != null) {
                    CacheData.getInstance(context).setNoticeList(noticeList.notelist);
                }
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_msg");
                StatService.onEvent(getActivity().getApplicationContext(), "enter_xiaoxi", "click");
                startActivity(new Intent(getActivity(), NewMessageListActivity.class));
                break;
            case R.id.abi:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_allprice");
                startActivity(new Intent(getActivity(), AllQuotesActivity.class));
                break;
            case R.id.aax:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_ckhq");
                Intent intent = new Intent(context, QuotesTradeActivity.class);                        //现货黄金跳详情页
                intent.putExtra("id", "12");
                // The tapped row's QuotesBean is attached only when a bean was tagged by an update
                // and hasTagBean is set.
                if (goldRow.getTag() != null && hasTagBean) {
                    intent.putExtra("quotesBean", (QuotesBean) goldRow.getTag());
                }
                intent.putExtra("view", "CustomQuoteFragment click_price_ckhq");
                intent.putExtra("quote_name", "现货黄金");
                ArrayList<QuotesBean> contractBeans = new ArrayList<QuotesBean>();
                QuotesBean goldBean = new QuotesBean();
                goldBean.id = "12";
                goldBean.name = "现货黄金";
                contractBeans.add(goldBean);
                QuotesBean silverBean = new QuotesBean();
                silverBean.id = "13";
                silverBean.name = "现货白银";
                contractBeans.add(silverBean);
                QuotesBean usd = new QuotesBean();
                usd.id = "22";
                usd.name = "美元指数";
                contractBeans.add(usd);
                QuotesBean oil = new QuotesBean();
                oil.id = "14";
                oil.name = "国际原油";

                contractBeans.add(oil);
                intent.putParcelableArrayListExtra("beans", contractBeans);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.ab2:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_ckhq");
                Intent intentAg = new Intent(context, QuotesTradeActivity.class);
                intentAg.putExtra("id", "13");//现货白银
                intentAg.putExtra("quote_name", "现货白银");
                intentAg.putExtra("view", "CustomQuoteFragment click_price_ckhq");
                if (silverRow.getTag() != null && hasTagBean) {
                    intentAg.putExtra("quotesBean", (QuotesBean) silverRow.getTag());
                }
                ArrayList<QuotesBean> AgIList = new ArrayList<QuotesBean>();
                QuotesBean goldBean1 = new QuotesBean();
                goldBean1.id = "12";
                goldBean1.name = "现货黄金";
                AgIList.add(goldBean1);
                QuotesBean silverBean1 = new QuotesBean();
                silverBean1.id = "13";
                silverBean1.name = "现货白银";
                AgIList.add(silverBean1);
                QuotesBean usd1 = new QuotesBean();
                usd1.id = "22";
                usd1.name = "美元指数";
                AgIList.add(usd1);

                QuotesBean oil1 = new QuotesBean();
                oil1.id = "14";
                oil1.name = "国际原油";
                AgIList.add(oil1);
                intentAg.putParcelableArrayListExtra("beans", AgIList);
                intentAg.putExtra("index", 1);
                startActivity(intentAg);
                break;
            case R.id.ab7:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_ckhq");
                Intent intentUS = new Intent(context, QuotesTradeActivity.class);
                intentUS.putExtra("id", "22");//美元指数
                intentUS.putExtra("quote_name", "美元指数");
                intentUS.putExtra("view", "CustomQuoteFragment click_price_ckhq");
                if (usdRow.getTag() != null && hasTagBean) {
                    intentUS.putExtra("quotesBean", (QuotesBean) usdRow.getTag());
                }
                ArrayList<QuotesBean> usdList = new ArrayList<QuotesBean>();
                QuotesBean goldBean2 = new QuotesBean();
                goldBean2.id = "12";
                goldBean2.name = "现货黄金";
                usdList.add(goldBean2);
                QuotesBean silverBean2 = new QuotesBean();
                silverBean2.id = "13";
                silverBean2.name = "现货白银";
                usdList.add(silverBean2);
                QuotesBean usd2 = new QuotesBean();
                usd2.id = "22";
                usd2.name = "美元指数";
                usdList.add(usd2);

                QuotesBean oil2 = new QuotesBean();
                oil2.id = "14";
                oil2.name = "国际原油";
                usdList.add(oil2);
                intentUS.putParcelableArrayListExtra("beans", usdList);
                intentUS.putExtra("index", 2);
                startActivity(intentUS);
                break;
            case R.id.abb:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_ckhq");
                Intent intentOrder = new Intent(context, QuotesTradeActivity.class);
                intentOrder.putExtra("id", "14");//国际原油
                intentOrder.putExtra("quote_name", "国际原油");
                intentOrder.putExtra("view", "CustomQuoteFragment click_price_ckhq");
                if (oilRow.getTag() != null && hasTagBean) {
                    intentOrder.putExtra("quotesBean", (QuotesBean) oilRow.getTag());
                }
                ArrayList<QuotesBean> orderIntentList = new ArrayList<QuotesBean>();
                QuotesBean goldBean3 = new QuotesBean();
                goldBean3.id = "12";
                goldBean3.name = "现货黄金";
                orderIntentList.add(goldBean3);
                QuotesBean silverBean3 = new QuotesBean();
                silverBean3.id = "13";
                silverBean3.name = "现货白银";
                orderIntentList.add(silverBean3);
                QuotesBean usd3 = new QuotesBean();
                usd3.id = "22";
                usd3.name = "美元指数";
                orderIntentList.add(usd3);

                QuotesBean oil3 = new QuotesBean();
                oil3.id = "14";
                oil3.name = "国际原油";
                orderIntentList.add(oil3);
                intentOrder.putParcelableArrayListExtra("beans", orderIntentList);
                intentOrder.putExtra("index", 3);
                startActivity(intentOrder);
                break;
            case R.id.ae7:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                startActivity(new Intent(activity, CustomQuoteEditActivity.class));
                break;
            default:
                break;
        }
    }

    public void openCalendar() {
        // Opens the user's custom calendar when it has an id. Otherwise it opens the system
        // calendar whenever one is present, without the closed-id check that refreshMainCard
        // applies.
        if (mainCard != null) {
            String json = CacheData.getInstance(context).getAppTips();
            if (!TextUtils.isEmpty(json)) {
                AppTipsBean bean = new Gson().fromJson(json, AppTipsBean.class);
                if (bean != null && bean.custom_calendar != null // 用户自定义
                        && !TextUtils.isEmpty(bean.custom_calendar.id)) {
                    String id = bean.custom_calendar.id;
                    String date = bean.custom_calendar.date;
                    int dataType = bean.custom_calendar.dataType;
                    CalendarActivity.start(getActivity(), id, date, String.valueOf(dataType));
                } else if (bean != null && bean.calendar != null) {
                    String id = bean.calendar.id;
                    String date = bean.calendar.date;
                    int dataType = bean.calendar.dataType;
                    CalendarActivity.start(getActivity(), id, date, String.valueOf(dataType));
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        //解除事件注册
        EventBus.getDefault().unregister(this);

        Logger.debug("CustomQuoteFragment onDestroy..list.clear()");
        quoteList.clear();
        quoteIndexMap.clear();

        //注销广播
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That exception is caught and logged.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        //释放行情推送服务
        if (!SettingData.getInstance(getActivity().getApplicationContext()).isTcpOpen()) {
            if (quotesSocket != null) {
                quotesSocket.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Creates the timer only when none exists. PollingTask runs at once and then every
     * auto-refresh interval, which the preference holds in seconds; for example, 5 gives a period
     * of 5000 ms.
     */
    private void startPolling() {
        // 启动定时轮询
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTask = new PollingTask(this);
            if (!activity.isFinishing()) {
                pollTimer.schedule(pollTask,
                        0,
                        org.veltarel.finance.common.data.Preferences.getInstance(activity).getAutoRefreshTime() * 1000);
            }
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is nulled to let the next startPolling
     * create a new one.
     */
    private void stopPolling() {
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the four header instruments in header order. TopQuotesRequest reports the result to
     * messageHandler.
     */
    final void requestBatchQuotes() {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetBatchQuotes");
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("12");
        jsonArray.put("13");
        jsonArray.put("22");
        jsonArray.put("14");
        params.put("ids", jsonArray.toString());
        new TopQuotesRequest(context).execute(messageHandler, params);
    }

    /**
     * Requests quotes for the given ids. syncFlag is 1 only on the server-sync path (cache true),
     * where the handler may write the result back to CustomQuotesData.
     */
    private void requestQuotesByIds(JSONArray iDs, boolean cache) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetBatchQuotes");

        params.put("ids", iDs.toString());
        BatchQuotesRequest batchQuotesTask = new BatchQuotesRequest(context);
        batchQuotesTask.syncFlag = cache ? 1 : 0;
        batchQuotesTask.execute(messageHandler, params);
    }

    /**
     * Uploads the given id list, a JSONArray string, together with the user's access token; the
     * result goes to messageHandler.
     */
    private void syncOptionalIds(final String iDs) {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("Optional");
        params.put("accessToken", UserData.getInstance(context).getUser().accessToken);
        params.put("ids", iDs);
        new OptionalSyncRequest(context).execute(messageHandler, params);
    }

    /**
     * Fetches the server's id list for the logged-in user. The reply is handled in
     * EVENT_OPTIONAL_SUCCESS or EVENT_OPTIONAL_FAIL.
     */
    private void requestOptionalIds() {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("Optional");
        params.put("accessToken", UserData.getInstance(context).getUser().accessToken);
        new OptionalIdsRequest(context).execute(messageHandler, params);
    }

    private void hideTrendIcons() {
        // The first image being non-null means the header has been built. A finishing activity is
        // skipped.
        if (sparkImageA != null && getActivity() != null && !getActivity().isFinishing()) {
            sparkImageA.setVisibility(View.GONE);
            sparkImageB.setVisibility(View.GONE);
            sparkImageD.setVisibility(View.GONE);
            sparkImageE.setVisibility(View.GONE);
        }
    }

    private void updateQuoteViews(ArrayList<QuotesBean> list) {
        // Repaints all four header rows from the last four entries of the list. Example: with 6
        // entries, indexes 2 to 5 map to gold, silver, dollar index and oil. With fewer than four
        // entries an index goes negative, the exception is caught, and the trend images are
        // hidden.
        if (isDetached() || priceView1 == null) {
            return;
        }
        try {
            if (list != null && list.size() > 0) {

                int goldIndex = 0;
                int silverIndex = 0;
                int usdIndex = 0;
                int oilIndex = 0;
                int len = list.size();

                // 取列表最后4条
                goldIndex = len - 4;
                silverIndex = len - 3;
                usdIndex = len - 2;
                oilIndex = len - 1;

                // A price type of 2 shows the buy price; any other value shows the sell price.
                // Each row is also tagged with its bean for the tap handler.
                if (org.veltarel.finance.common.SettingData.getInstance(context).getShowPriceType() == 2) {
                    if (list.get(goldIndex) != null) {
                        goldRow.setTag(list.get(goldIndex));
                        priceView1.setPrice(list.get(goldIndex).getBuy());
                    }
                    if (list.get(silverIndex) != null) {
                        silverRow.setTag(list.get(silverIndex));
                        priceView2.setPrice(list.get(silverIndex).getBuy());
                    }
                    if (list.get(usdIndex) != null) {
                        usdRow.setTag(list.get(usdIndex));
                        priceView3.setPrice(list.get(usdIndex).getBuy());
                    }
                    if (list.get(oilIndex) != null) {
                        oilRow.setTag(list.get(oilIndex));
                        priceView4.setPrice(list.get(oilIndex).getBuy());
                    }
                } else {

                    if (list.get(goldIndex) != null) {
                        goldRow.setTag(list.get(goldIndex));
                        priceView1.setPrice(list.get(goldIndex).getSell());
                    }
                    if (list.get(silverIndex) != null) {
                        silverRow.setTag(list.get(silverIndex));
                        priceView2.setPrice(list.get(silverIndex).getSell());
                    }
                    if (list.get(usdIndex) != null) {
                        usdRow.setTag(list.get(usdIndex));
                        priceView3.setPrice(list.get(usdIndex).getSell());
                    }
                    if (list.get(oilIndex) != null) {
                        oilRow.setTag(list.get(oilIndex));
                        priceView4.setPrice(list.get(oilIndex).getSell());
                    }
                }
                loadColors();//更新涨跌配色

                int[] indexArray = new int[]{goldIndex, silverIndex, usdIndex, oilIndex};

                TextView[] priceArray = new TextView[]{priceView1, priceView2, priceView3, priceView4};
                TextView[] percentArray = new TextView[]{percentView1, percentView2, percentView3, percentView4};
                ImageView[] imageArray = new ImageView[]{sparkImageA, sparkImageB, sparkImageD, sparkImageE};

                // A positive margin uses the up colour and a negative margin the down colour. A
                // zero margin uses the flat colour for the text and hides the trend image.
                for (int i = 0; i < 4; i++) {
                    if (list.get(indexArray[i]).getMarginDouble() > 0.0) {
                        priceArray[i].setTextColor(upColor);
                        percentArray[i].setTextColor(upColor);
                        imageArray[i].setBackgroundColor(upColor);
                    } else if (list.get(indexArray[i]).getMarginDouble() < 0.0) {
                        priceArray[i].setTextColor(downColor);
                        percentArray[i].setTextColor(downColor);
                        imageArray[i].setBackgroundColor(downColor);
                    } else {
                        priceArray[i].setTextColor(flatColor);
                        percentArray[i].setTextColor(flatColor);
                        Logger.debug("index: " + i + ", margin==0");
                        imageArray[i].setVisibility(View.GONE);
                    }
                }

                // A positive margin gets an explicit "+" before the formatted percent. A negative
                // one already carries its own minus sign, so only "%" is appended.
                if (list.get(goldIndex).getMarginDouble() > 0.0) {
                    String margin = NumberUtils.formatDecimal(list.get(goldIndex).getMarginPercent(), 2);
                    percentView1.setText("+" + margin + "%");
                } else {
                    String margin = NumberUtils.formatDecimal(list.get(goldIndex).getMarginPercent(), 2);
                    percentView1.setText(margin + "%");
                }
                // No stored margin, or a changed margin, makes the trend image visible and runs
                // its animation. An unchanged margin hides it, because the Double is unboxed
                // before ==. Example: a stored 1.2 and a new 1.2 give no flash.
                Double last = lastMargins.get(list.get(goldIndex).id);
                if (last != null && last == list.get(goldIndex).getMarginDouble()) {
                    // 涨跌未变，不显示闪烁提示
                    sparkImageA.setVisibility(View.GONE);
                } else {
                    sparkImageA.setVisibility(View.VISIBLE);
                    sparkImageA.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
                }
                lastMargins.put(list.get(goldIndex).id, list.get(goldIndex).getMarginDouble());

                if (list.get(silverIndex).getMarginDouble() > 0.0) {
                    String margin = NumberUtils.formatDecimal(list.get(silverIndex).getMarginPercent(), 2);
                    percentView2.setText("+" + margin + "%");
                } else {
                    String margin = NumberUtils.formatDecimal(list.get(silverIndex).getMarginPercent(), 2);
                    percentView2.setText(margin + "%");
                }
                last = lastMargins.get(list.get(silverIndex).id);
                if (last != null && last == list.get(silverIndex).getMarginDouble()) {
                    // 涨跌未变，不显示闪烁提示
                    sparkImageB.setVisibility(View.GONE);
                } else {
                    sparkImageB.setVisibility(View.VISIBLE);
                    sparkImageB.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
                }
                lastMargins.put(list.get(silverIndex).id, list.get(silverIndex).getMarginDouble());

                if (list.get(usdIndex).getMarginDouble() > 0.0) {
                    String margin = NumberUtils.formatDecimal(list.get(usdIndex).getMarginPercent(), 2);
                    percentView3.setText("+" + margin + "%");
                } else {
                    String margin = NumberUtils.formatDecimal(list.get(usdIndex).getMarginPercent(), 2);
                    percentView3.setText(margin + "%");
                }
                last = lastMargins.get(list.get(usdIndex).id);
                if (last != null && last == list.get(usdIndex).getMarginDouble()) {
                    // 涨跌未变，不显示闪烁提示
                    sparkImageD.setVisibility(View.GONE);
                } else {
                    sparkImageD.setVisibility(View.VISIBLE);
                    sparkImageD.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
                }
                lastMargins.put(list.get(usdIndex).id, list.get(usdIndex).getMarginDouble());

                if (list.get(oilIndex).getMarginDouble() > 0.0) {
                    String margin = NumberUtils.formatDecimal(list.get(oilIndex).getMarginPercent(), 2);
                    percentView4.setText("+" + margin + "%");
                } else {
                    String margin = NumberUtils.formatDecimal(list.get(oilIndex).getMarginPercent(), 2);
                    percentView4.setText(margin + "%");
                }
                last = lastMargins.get(list.get(oilIndex).id);
                if (last != null && last == list.get(oilIndex).getMarginDouble()) {
                    // 涨跌未变，不显示闪烁提示
                    sparkImageE.setVisibility(View.GONE);
                } else {
                    sparkImageE.setVisibility(View.VISIBLE);
                    sparkImageE.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
                }
                lastMargins.put(list.get(oilIndex).id, list.get(oilIndex).getMarginDouble());

            } else { // if list=null OR size==0
                hideTrendIcons();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideTrendIcons();
        }
    }

    private void updateQuoteView(QuotesBean quoteBean) {
        // Updates one header row from a single quote, chosen by id 12, 13, 22 or 14; any other id
        // changes nothing. Unlike the batch path, a zero margin keeps the trend image and colours
        // it flat, and the percent text comes from the mp field.
        if (isDetached() || priceView1 == null) {
            return;
        }
        // A price type of 2 shows the buy price, as in updateQuoteViews.
        boolean isKdData = org.veltarel.finance.common.SettingData.getInstance(context).getShowPriceType() == 2;
        loadColors();

        if (TextUtils.equals("12", quoteBean.id)) {
            if (isKdData) {
                priceView1.setPrice(quoteBean.getBuy());
            } else {
                priceView1.setPrice(quoteBean.getSell());
            }
            goldRow.setTag(quoteBean);
            if (quoteBean.getMarginDouble() > 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView1.setText("+" + margin + "%");
                priceView1.setTextColor(upColor);
                percentView1.setTextColor(upColor);
                sparkImageA.setBackgroundColor(upColor);
            } else if (quoteBean.getMarginDouble() < 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView1.setText(margin + "%");
                priceView1.setTextColor(downColor);
                percentView1.setTextColor(downColor);
                sparkImageA.setBackgroundColor(downColor);
            } else {
                percentView1.setText(NumberUtils.formatDecimal(quoteBean.mp, 2) + "%");
                priceView1.setTextColor(flatColor);
                percentView1.setTextColor(flatColor);
                sparkImageA.setBackgroundColor(flatColor);
            }
            // The same flash rule as the batch update applies: an unchanged margin hides the
            // image, and anything else shows and animates it.
            Double last = lastMargins.get(quoteBean.id);
            if (last != null && last == quoteBean.getMarginDouble()) {
                // 涨跌未变，不显示闪烁提示
                sparkImageA.setVisibility(View.GONE);
            } else {
                sparkImageA.setVisibility(View.VISIBLE);
                sparkImageA.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
            }
            lastMargins.put(quoteBean.id, quoteBean.getMarginDouble());
        } else if (TextUtils.equals("13", quoteBean.id)) {
            if (isKdData) {
                priceView2.setPrice(quoteBean.getBuy());
            } else {
                priceView2.setPrice(quoteBean.getSell());
            }
            silverRow.setTag(quoteBean);
            if (quoteBean.getMarginDouble() > 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView2.setText("+" + margin + "%");
                priceView2.setTextColor(upColor);
                percentView2.setTextColor(upColor);
                sparkImageB.setBackgroundColor(upColor);
            } else if (quoteBean.getMarginDouble() < 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView2.setText(margin + "%");
                priceView2.setTextColor(downColor);
                percentView2.setTextColor(downColor);
                sparkImageB.setBackgroundColor(downColor);
            } else {
                percentView2.setText(NumberUtils.formatDecimal(quoteBean.mp, 2) + "%");
                priceView2.setTextColor(flatColor);
                percentView2.setTextColor(flatColor);
                sparkImageB.setBackgroundColor(flatColor);
            }
            Double last = lastMargins.get(quoteBean.id);
            if (last != null && last == quoteBean.getMarginDouble()) {
                // 涨跌未变，不显示闪烁提示
                sparkImageB.setVisibility(View.GONE);
            } else {
                sparkImageB.setVisibility(View.VISIBLE);
                sparkImageB.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
            }
            lastMargins.put(quoteBean.id, quoteBean.getMarginDouble());
        } else if (TextUtils.equals("22", quoteBean.id)) {
            if (isKdData) {
                priceView3.setPrice(quoteBean.getBuy());
            } else {
                priceView3.setPrice(quoteBean.getSell());
            }
            usdRow.setTag(quoteBean);
            if (quoteBean.getMarginDouble() > 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView3.setText("+" + margin + "%");
                priceView3.setTextColor(upColor);
                percentView3.setTextColor(upColor);
                sparkImageD.setBackgroundColor(upColor);
            } else if (quoteBean.getMarginDouble() < 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView3.setText(margin + "%");
                priceView3.setTextColor(downColor);
                percentView3.setTextColor(downColor);
                sparkImageD.setBackgroundColor(downColor);
            } else {
                percentView3.setText(NumberUtils.formatDecimal(quoteBean.mp, 2) + "%");
                priceView3.setTextColor(flatColor);
                percentView3.setTextColor(flatColor);
                sparkImageD.setBackgroundColor(flatColor);
            }
            Double last = lastMargins.get(quoteBean.id);
            if (last != null && last == quoteBean.getMarginDouble()) {
                // 涨跌未变，不显示闪烁提示
                sparkImageD.setVisibility(View.GONE);
            } else {
                sparkImageD.setVisibility(View.VISIBLE);
                sparkImageD.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
            }
            lastMargins.put(quoteBean.id, quoteBean.getMarginDouble());
        } else if (TextUtils.equals("14", quoteBean.id)) {
            if (isKdData) {
                priceView4.setPrice(quoteBean.getBuy());
            } else {
                priceView4.setPrice(quoteBean.getSell());
            }
            oilRow.setTag(quoteBean);
            if (quoteBean.getMarginDouble() > 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView4.setText("+" + margin + "%");
                priceView4.setTextColor(upColor);
                percentView4.setTextColor(upColor);
                sparkImageE.setBackgroundColor(upColor);
            } else if (quoteBean.getMarginDouble() < 0.0) {
                String margin = NumberUtils.formatDecimal(quoteBean.mp, 2);
                percentView4.setText(margin + "%");
                priceView4.setTextColor(downColor);
                percentView4.setTextColor(downColor);
                sparkImageE.setBackgroundColor(downColor);
            } else {
                percentView4.setText(NumberUtils.formatDecimal(quoteBean.mp, 2) + "%");
                priceView4.setTextColor(flatColor);
                percentView4.setTextColor(flatColor);
                sparkImageE.setBackgroundColor(flatColor);
            }
            Double last = lastMargins.get(quoteBean.id);
            if (last != null && last == quoteBean.getMarginDouble()) {
                // 涨跌未变，不显示闪烁提示
                sparkImageE.setVisibility(View.GONE);
            } else {
                sparkImageE.setVisibility(View.VISIBLE);
                sparkImageE.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c));
            }
            lastMargins.put(quoteBean.id, quoteBean.getMarginDouble());
        }
    }

    /**
     * Parses the cached JSON object's "data" array into QuotesBeans. With forTopView the beans
     * replace topQuoteList and repaint the header; otherwise they replace quoteList and fill
     * quoteIndexMap. Both branches read the same cache getter.
     */
    private void loadQuotesFromCache(boolean forTopView) {
        String topQuotesCache;

        if (forTopView) {
            // 顶部黄金白银等行情缓存
            topQuotesCache = org.veltarel.finance.common.CacheData.getInstance(context).getQuoteDataCache();
            Logger.debug("TopQuote cache: " + topQuotesCache);
        } else {
            topQuotesCache = org.veltarel.finance.common.CacheData.getInstance(context).getQuoteDataCache();
        }

        // An empty cache string skips parsing, but the adapter is still refreshed below with the
        // current list.
        if (!topQuotesCache.equals("")) {
            try {
                ArrayList<QuotesBean> array = new ArrayList<>();
                JSONObject json = new JSONObject(topQuotesCache);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject tmp = data.getJSONObject(i);
                    QuotesBean temp = new QuotesBean();
                    temp.setId(tmp.getString("id"));
                    temp.setOpen(tmp.getDouble("open"));
                    temp.setTimestamp(tmp.getString("time"));
                    // An empty "mp" value is stored as "0". A missing key throws JSONException,
                    // which abandons the whole parse and leaves both lists unchanged.
                    temp.setMarginPercent(TextUtils.isEmpty(tmp.getString("mp")) ? "0" : tmp.getString("mp"));
                    temp.setSell(tmp.getDouble("sell"));
                    temp.setBuy(tmp.getDouble("buy"));
                    temp.setName(tmp.getString("name"));
                    temp.setMarginString(tmp.getDouble("margin"));
                    temp.setLow(tmp.getDouble("low"));
                    temp.setTop(tmp.getDouble("top"));
                    array.add(temp);
                    if (!forTopView) {
                        quoteIndexMap.put(temp.getId(), i);
                    }
                }

                if (forTopView) {
                    topQuoteList = array;
                    updateQuoteViews(topQuoteList);
                } else {
                    quoteList = array;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for both branches, so a header-only load also rebinds the user list that is already
        // present.
        refreshAdapter(quoteList);
    }

    /**
     * Picks the adapter that matches the display preference. It creates and attaches the adapter
     * on first use; after that it swaps in the data and notifies. A null list keeps the adapter's
     * current data.
     */
    private void refreshAdapter(ArrayList<QuotesBean> list) {
        if (listView != null) {
            if (!preferences.isShowListView()) {
                if (cardAdapter == null) {
                    cardAdapter = new QuoteCardAdapter(getActivity());
                    // Card style is switched on only when the card adapter is created.
                    cardAdapter.setCardStyle(true);
                    if (list != null) {
                        cardAdapter.setData(list);
                    }
                    cardAdapter.setActivity(getActivity());
                    listView.setAdapter(cardAdapter);
                } else {
                    cardAdapter.setActivity(getActivity());
                    if (list != null) {
                        cardAdapter.setData(list);
                    }
                    cardAdapter.notifyDataSetChanged();
                }
            } else {
                if (listAdapter == null) {
                    listAdapter = new QuoteListAdapter(getActivity());
                    // Only the list adapter gets a callback into this fragment.
                    listAdapter.setCallback(new ListAdapterCallback(this));
                    listAdapter.setActivity(getActivity());
                    if (list != null) {
                        listAdapter.setData(list);
                    }
                    listView.setAdapter(listAdapter);
                } else {
                    listAdapter.setActivity(getActivity());
                    if (list != null) {
                        listAdapter.setData(list);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    // Class for handling UI message
    static class QuoteMessageHandler extends Handler {

        /**
         * Message codes handled in handleMessage. A code that is not listed falls through the
         * switch and changes nothing.
         */
        static final int EVENT_UPDATE_TOP_VIEW = 32721;
        static final int EVENT_UPDATE_QUOTE_VIEW = 1723;
        static final int EVENT_HIDE_SPARK_IMAGES = 32731;
        static final int EVENT_STOP_ANIMATION = 1721;
        static final int EVENT_START_POLLING = 1724;
        static final int EVENT_CLOSE_POLLING = 1722;
        static final int EVENT_FAIL = 3273;
        static final int EVENT_SUCCESS = 3272;
        static final int EVENT_OPTIONAL_SUCCESS = 36112;
        static final int EVENT_OPTIONAL_FAIL = 36113;

        /**
         * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
         */
        WeakReference<CustomQuoteFragment> fragmentRef;

        QuoteMessageHandler(CustomQuoteFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomQuoteFragment f = fragmentRef.get();
            // Messages that arrive after the fragment is gone, detached or its activity is
            // finishing are dropped before any view is touched.
            if (f == null || f.isDetached() || f.getActivity() == null || f.getActivity().isFinishing()) {
                return;
            }


            switch (msg.what) {
                case EVENT_HIDE_SPARK_IMAGES:
                    f.hideTrendIcons();
                    break;
                case EVENT_UPDATE_QUOTE_VIEW:
                    QuotesBean quoteBean = (QuotesBean) msg.obj;
                    f.updateQuoteView(quoteBean);
                    break;
                case EVENT_UPDATE_TOP_VIEW:
                    // Get data from Server
                    ArrayList<QuotesBean> array = (ArrayList<QuotesBean>) msg.obj;
                    f.topQuoteList.clear();
                    f.topQuoteList.addAll(array);
                    f.updateQuoteViews(f.topQuoteList);
                    break;
                case EVENT_START_POLLING:
                    Logger.info("TCP 断开，开始定时轮询");
                    // The start and stop polling cases both log that they follow the socket's
                    // disconnect and connect state. Closing polling also rebinds the current list.
                    f.startPolling();
                    break;
                case EVENT_CLOSE_POLLING:
                    Logger.info("TCP 已连接，关闭定时轮询");
                    f.stopPolling();
                    f.refreshAdapter(f.quoteList);
                    break;
                case EVENT_STOP_ANIMATION:
                    f.stopRefreshAnimation();
                    break;
                case EVENT_SUCCESS:
                    // A success resets the failure count. If a pull refresh is running, its label
                    // gets the current time and the refresh is closed.
                    f.failCount = 0;
                    if (f.pullListView != null && f.pullListView.isRefreshing()) {
                        String label = "上次更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                        // 更新上拉、下拉刷新时间
                        f.pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                        f.pullListView.onRefreshComplete();
                    }

                    ArrayList<QuotesBean> listTemp = (ArrayList<QuotesBean>) msg.obj;
                    // An empty or null result leaves quoteList unchanged and skips the socket
                    // subscription.
                    if (listTemp != null && listTemp.size() > 0) {
                        int listSize = listTemp.size();
                        Logger.info("Bug-0-->" + listSize);
                        f.quoteList.clear();
                        f.quoteList.addAll(listTemp);
                        f.refreshAdapter(f.quoteList);
                        Logger.info("Bug-1-->" + f.quoteList.size());

                        // When a server id list is pending and the request was flagged, the result
                        // replaces the locally stored quotes in response order.
                        // CustomQuotesChangedEvent is posted, and quotesRefresh is cleared so this
                        // write-back happens only once.
                        if (f.idsSyncing && f.quotesRefresh && msg.arg1 == 1) {
                            Logger.info("Bug-3-->" + listTemp.size());
                            LinkedHashMap<String, QuotesBean> cCacheQuotes = new LinkedHashMap<>();
                            int index = 0;
                            for (QuotesBean bean : listTemp) {
                                cCacheQuotes.put(bean.getId(), bean);
                                f.quoteIndexMap.put(bean.getId(), index++);
                            }
                            f.customQuotesData.clearQuotes();
                            f.customQuotesData.putAllQuotes(cCacheQuotes);
                            f.customQuotesData.saveMap(cCacheQuotes);
                            CustomQuotesChangedEvent editEvent = new CustomQuotesChangedEvent();
                            EventBus.getDefault().post(editEvent);
                            f.quotesRefresh = false;

                        } else {
                            // On all other successes, only the index map is rebuilt from the new
                            // list order.
                            int size = listSize;
                            for (int i = 0; i < size; i++) {
                                QuotesBean quotesBean = f.quoteList.get(i);
                                f.quoteIndexMap.put(quotesBean.getId(), i);
                            }
                        }

                        // 订阅行情推送
                        if (AppUtils.isNetworkAvailable() && com.veltarel.device.info.DeviceGlobals.networkType != -1) {
                            if (f.isAdded()) {
                                f.subscribeQuotes();
                            }
                        }
                    }
                    break;
                case EVENT_FAIL:
                    // 收起刷新动画
                    if (f.pullListView != null && f.pullListView.isRefreshing()) {
                        f.pullListView.onRefreshComplete();
                    }
                    // Example: three failures in a row stay silent; the fourth shows the toast and
                    // resets the count to 0, so the next toast needs four more failures.
                    f.failCount++;

                    // 连续失败超过3次，使用吐司进行提醒
                    if (f.failCount > 3) {
                        AppUtils.showToast(f.context, "获取失败，请重试");
                        f.failCount = 0;
                    }
                    break;
                case EVENT_OPTIONAL_SUCCESS:
                    // "noneIds" means the server holds no ids. The local ids are then uploaded and
                    // a tip about the sync feature is shown.
                    if (msg.obj.equals("noneIds")) {
                        // 服务器无自选ids，上传本地自选
                        f.syncOptionalIds(f.customQuotesData.getQuoteIds().toString());
                        DialogHelper.getInstance(f.getActivity())
                                .showTip("我的自选记录新增同步功能，会将您的自选记录同步到服务器",
                                        false);
                    } else {
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        Logger.debug("Optional ids result: " + jsonArray);

                        if (!jsonArray.equals("")) {
                            // A server id list replaces quoteIds and starts a flagged batch
                            // request, whose success handler writes the result back to
                            // CustomQuotesData.
                            f.idsSyncing = true;
                            f.quotesRefresh = true;
                            // Get quotes data.
                            f.quoteIds = jsonArray;
                            f.requestQuotesByIds(f.quoteIds, true);
                        }
                    }
                    break;
                case EVENT_OPTIONAL_FAIL:
                    // A failed id fetch clears both flags, so no later batch result is written
                    // back.
                    f.idsSyncing = false;
                    f.quotesRefresh = false;
                    break;
            }
        }
    }

    /**
     * An inner class, so it can reach settingData and the request methods of the enclosing
     * fragment.
     */
    private class QuoteChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();

            // A login or logout broadcast re-fetches the server ids only when a user name is
            // present and sync is enabled.
            if (!UserData.getInstance(context).getUser().userName.equals("")) {
                // 本地用户登录切换了
                if (action.equals("org.veltarel.finance.loginlogout")) {
                    if (settingData.isSyncEnabled()) {
                        requestOptionalIds();
                    }
                }
            }


            // A local edit posts CustomQuotesChangedEvent. For a logged-in user with sync enabled,
            // it also uploads the saved id list.
            if ("org.veltarel.finance.editCustomQuote".equals(action)) {
                CustomQuotesChangedEvent editEvent = new CustomQuotesChangedEvent();
                EventBus.getDefault().post(editEvent);
                // 本地自选变更，同步到服务器
                if (!TextUtils.isEmpty(UserData.getInstance(context).getUser().accessToken)) {
                    if (settingData.isSyncEnabled()) {
                        syncOptionalIds(CustomQuotesData.getInstance(context).getQuoteIds().toString());
                    }
                }
            }
        }
    }
}
