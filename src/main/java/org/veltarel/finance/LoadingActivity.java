/*
 * Runs the launch screen: it migrates stored user data, counts launches, starts optional quote
 * services, then shows either a four-page welcome pager or a splash ad before opening
 * MainActivity. A cached image ad whose time window covers the current time is preferred;
 * otherwise selectNextAdSource walks the configured network sources, retrying after errors within
 * a short interval. The countdown, the canJump flag flipped by onResume and onPause, and
 * jumpIfReady decide when goHomePage runs, so leaving waits while another screen covers this one.
 * A background preload shares a lock with onDestroy, and an EventBus event reconciles the quote
 * notification and float-window selections.
 */
package org.veltarel.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AppCore;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.analytics.EventTracker;
import org.ellalix.location.LocationInfo;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.bean.LoadingAdBean;
import org.veltarel.finance.bean.LoadingAdListBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelL;
import org.veltarel.finance.floatwindow.MyWindowManager;
import org.veltarel.finance.service.AutoLoginErrorService;
import org.veltarel.finance.service.QuoteFloatWindowService;
import org.veltarel.finance.service.QuoteNotificationService;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.module_advertisement.ADPreferences;
import org.veltarel.module_advertisement.SplashAdManager;
import org.veltarel.module_advertisement.module.ADConfigModule;

/**
 * 起始加载界面
 */
public class LoadingActivity extends Activity implements SplashAdManager.SplashCallback {

    /**
     * What-codes for LoadingHandler: DISMISS_DIALOG closes the data-update dialog once migration
     * ends, POST_INIT inflates the trend layout ahead of time.
     */
    public static final int DISMISS_DIALOG = 1001;
    public static final int POST_INIT = 1236;
    public static final int MSG_INIT_AD = 1237;
    //闪屏广告计时3s
    private int countDownMillis = 3000;

    private ViewPager viewPager;
    private ArrayList<View> welcomeViews; //欢迎界面集合
    private LayoutInflater layoutInflater; //渲染布局

    /**
     * Umeng event id sent when a cached image ad has loaded and is displayed.
     */
    private static String adShowEventKey = "LOADING_AD_SHOW_TIME";    //友盟用
    private long adShowTime; //广告出现时间

    private ImageView adImageView;   //启动页广告图
    private LoadingHandler handler; // 消息处理handler
    private String password = "";   //密码
    private SettingData settingData; // 自选项内容等设置
    /**
     * Becomes true once user data is ready; it may be written on the worker thread in
     * refreshUserData and is polled on the main thread by waitForDataThenFinish.
     */
    private boolean isDataUpdated; // 数据是否已更新
    private UserData userData; //当前用户数据
    private AlertDialog loadingDialog;
    private Preferences preferences;
    /**
     * The preloader, preloadBusy and preloadReleased are read and written only under the
     * preloader's monitor, so release runs exactly once, either in onDestroy or at the end of the
     * worker's preload.
     */
    private LocationInfo preloader = null;
    private boolean preloadBusy = false;
    private boolean preloadReleased = false;
    private LoadingAdListBean loadingAdListBean;
    /**
     * Static, set true when the welcome pages are shown to a user without an access token; nothing
     * here resets it.
     */
    public static boolean isFirstStart = false;
    private MyWindowManager windowManager;
    /**
     * Both static login flags are reset to false at the start of every initData.
     */
    public static boolean isAutoLoginResponse = false; // 是否登录响应
    public static boolean isShouldReLogin = false; // 是否应该重新登陆
    /**
     * Handshake flag between the activity lifecycle and the ad flow; see jumpIfReady.
     */
    public boolean canJump = false;
    private FrameLayout splashContainer;
    /**
     * Static, so it outlives this activity: it stays true until the first goHomePage in the
     * process, which is why only that first launch tracks cold_open and leaves without the 300ms
     * delay.
     */
    private static boolean isFirstOpen = true;
    /**
     * Filled from the ad config: adsLevels lists source names in priority order, and adsSwitch
     * holds each source's switch entry, where "1" means enabled.
     */
    private HashMap<String, String> adsSwitch;
    private String[] adsLevels;
    /**
     * Time of the first network splash request; onLoadADError measures its retry window from here.
     */
    private long adRequestTime = 0;
    /**
     * Retry window in milliseconds; stays 1000 when no ad config is stored.
     */
    private long adLoadErrorInterval = 1000;
    /**
     * Starts at -1 so the first selectNextAdSource call begins its scan at index 0.
     */
    private int adIndex = -1;

    private LinearLayout skipViewContainer;
    private TextView skipView;
    /**
     * Each tick removes one second and redraws; showCountDown posts it again until the count
     * reaches zero.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownMillis = countDownMillis - 1000;
            showCountDown();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();

        // setupWindow must run before this call, because requestWindowFeature is rejected once
        // content has been set.
        setContentView(R.layout.activity_loading);
        initData();
        // Tracked only while isFirstOpen is still true, meaning no launch in this process has
        // reached goHomePage yet.
        if (isFirstOpen) {
            EventTracker.track("cold_open", null);
        }

    }

    // 初始化数据
    private void initData() {
        // Reset on each launch so values left by an earlier instance of this activity do not carry
        // over.
        isAutoLoginResponse = false;
        isShouldReLogin = false;
        // Guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AppCore.init(getApplicationContext(), getFilesDir().getPath() + getPackageName(), Build.VERSION.SDK_INT);
        // With no stored ad config, adsSwitch and adsLevels stay null and selectNextAdSource
        // returns false, so no network splash is requested.
        ADConfigModule adConfigModule = ADPreferences.getInstance(getApplicationContext()).getAdConfigModule();
        if (adConfigModule != null) {
            adsSwitch = adConfigModule.ads_switch;
            adsLevels = adConfigModule.ads_level;
            adLoadErrorInterval = adConfigModule.loadErrorInterval;
        }


        handler = new LoadingHandler(this);
        settingData = SettingData.getInstance(getApplicationContext());
        userData = UserData.getInstance(getApplicationContext());
        preferences = Preferences.getInstance(getApplicationContext());

        // While isPraise is false the daily launch count is updated; once it is true the count is
        // cleared to 0.
        if (!org.veltarel.finance.common.data.Preferences.getInstance(getApplicationContext()).isPraise()) {
            recordLaunchCount();
        } else {
            preferences.setLoadCount(0); //清除压栈
        }

        viewPager = (ViewPager) findViewById(R.id.flow); //新手引导
        adImageView = (ImageView) findViewById(R.id.iv_ad_img);

        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        skipViewContainer = (LinearLayout) findViewById(R.id.ll_skip_view);
        skipView = (TextView) findViewById(R.id.skip_view);


        // The client id is "finance_v" plus the versionCode, for example versionCode 120 gives
        // "finance_v120"; if the package lookup fails it becomes "finance_v0".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            String versionCode = "finance_v" + packageInfo.versionCode;
            userData.setClient(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            userData.setClient("finance_v0");
            Logger.logInfo(e);
        }

        // Spaces and dots become underscores, for example MODEL "Pixel 5" with RELEASE "11.0"
        // gives "Pixel_5_ANDROID_11_0".
        String deviceRaw = "" + Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        String device = deviceRaw.replace(" ", "_").replace(".", "_");
        userData.setDevice(device);

        // Must come before the help/ad branch, since waitForDataThenFinish polls the isDataUpdated
        // flag that this sets.
        refreshUserData();

        // New users get the welcome pager and leave through its done button; everyone else gets a
        // cached ad, a network splash or a direct jump home.
        if (preferences.isShowHelp()) {
            //新手引导,显示欢迎界面
            showWelcomePages();
        } else {
            //显示启动页广告图，并做时间等待
            showAdOrWelcome();
            // Routes only when auto-login is off or no access token is stored.
            navigateToLogin();
        }

        // 预加载
        preloadResources();

        try {
            // On Android M and later the float window starts only with overlay permission; without
            // it the stored setting is switched off. Any exception here is swallowed so the launch
            // continues.
            windowManager = new MyWindowManager(getApplicationContext());
            if (settingData.isFloatWindowOpen() && !windowManager.isWindowShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        AppUtils.startQuoteFloatWindow(this);
                    } else {
                        settingData.setFloatWindowOpen(false);
                    }
                } else {
                    AppUtils.startQuoteFloatWindow(this);
                }
            }
        } catch (Exception e) {
            ;
        }

        try {
            // Failures starting the notification service are ignored for the same reason.
            if (settingData.isQuoteNotify()) {
                startService(new Intent(this, QuoteNotificationService.class));
            }
        } catch (Exception e) {
        }

        AppInitializer.getInstance(getApplicationContext()).startInit();
        AppInitializer.getInstance(getApplicationContext()).reportCrossDayStats();
    }

    //密码更新,用户信息更新
    private void refreshUserData() {
        // Legacy credentials are migrated on a worker thread: the user is saved to the account and
        // stored with the password, old prefs are deleted, and only then is isDataUpdated set and
        // DISMISS_DIALOG sent to close any waiting dialog.
        if (Preferences.userDataExists) {
            // Read on the main thread before the worker starts, so the legacy password is what
            // setUserWithPass stores and what goHomePage later passes to AutoLoginErrorService.
            password = userData.getLegacyPass(getApplicationContext());
            final UserBean user = userData.getLegacyUserBean(getApplicationContext());

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AppUtils.saveUserToAccount(user);
                    userData.setUserWithPass(user, password);
                    UserData.getInstance(getApplicationContext()).deleteLegacyPrefs(getApplicationContext());
                    isDataUpdated = true;
                    Preferences.userDataExists = false;
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                }
            });
        } else {
            // No migration is needed, so the data counts as ready at once and the currently stored
            // password is used.
            isDataUpdated = true;   //数据更新
            password = userData.getPass();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和HOME键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so Back cannot leave the launch flow.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeTasks();
        // 统计
        MobclickAgent.onResume(this);
        StatService.onResume(this);

        // canJump is true here only when jumpIfReady asked to leave while the activity was paused,
        // since onPause clears it; the jump is then done now. Setting it true afterwards lets a
        // later jumpIfReady leave at once.
        if (canJump) {  //加载页面并没有跳转到主页面的时候，可以进入主界面
            goHomePage();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        super.onPause();
        // Cleared so a countdown that ends while another screen covers this one, such as the ad's
        // web page, defers the jump to the next onResume.
        canJump = false;
    }

    private void onResumeTasks() {
        // Only when the help pages are showing and hasAdPending is set does a resume wait for data
        // and leave.
        if (preferences != null && preferences.isShowHelp() && hasAdPending) {
            waitForDataThenFinish();
        }

        Router.getInstance().navigate(67108871, getApplicationContext(), null);
        if (handler != null) {
            // Inflation of the trend layout is deferred 200ms through the handler rather than done
            // inside onResume.
            handler.sendEmptyMessageDelayed(POST_INIT, 200);
        }
    }

    //预加载行情走势布局
    void preloadTrendLayout() {
        // The inflated view is not kept; only the inflation work is done ahead of time.
        View.inflate(this, R.layout.activity_quotes_trend, null);
    }

    //未开启自动登录或没有token时执行路由跳转
    private void navigateToLogin() {
        // Navigates when either condition holds: auto-login is disabled, or there is no access
        // token.
        if (!preferences.isAutoLogin() || TextUtils.isEmpty(UserData.getInstance(this).getAccessToken())) {
            Router.getInstance().navigate(67108871, getApplicationContext(), null);
        }
    }

    private void preloadResources() {

        // Created lazily; onDestroy clears the field after handing off release.
        if (preloader == null) {
            preloader = new LocationInfo(getApplicationContext());
        }

        // A local copy keeps the worker on the same instance even after onDestroy nulls the field,
        // and its monitor is the lock shared with onDestroy.
        final LocationInfo p = preloader;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The location is fetched and used on a worker thread. onDestroy releases this
                // same preloader, after the preload if one is running.
                synchronized (p) {
                    // If onDestroy has already released the preloader, the preload is skipped
                    // entirely.
                    if (preloadReleased) {
                        return;
                    }
                    preloadBusy = true;
                }
                try {
                    p.preload(getApplicationContext(), p.getLocation(getApplicationContext()));
                } finally {
                    // If onDestroy ran during the preload it found preloadBusy true and left the
                    // release to this point.
                    synchronized (p) {
                        preloadBusy = false;
                        if (preloadReleased) {
                            p.release();
                        }
                    }
                }
            }
        });
    }

    //记录当天启动次数
    private void recordLaunchCount() {
        final long now = System.currentTimeMillis();
        // Floors now to a whole UTC day of 86,400,000 ms and subtracts 8 hours; for now =
        // 100,000,000 that is 86,400,000 − 28,800,000 = 57,600,000. A last launch before that
        // boundary restarts the count at 1, otherwise it increments.
        final long nowDate = (now/(24*3600*1000))*(24*3600*1000) - 8 * 3600 * 1000;
        if (preferences.getLastLoadTime() < nowDate) {
            preferences.setLoadCount(1);
        } else {
            preferences.setLoadCount(preferences.getLoadCount() + 1);
        }
        preferences.setLastLoadTime(now);
    }

    /******************************以下准备广告图***************************************/

    public void showCountDown() {
        // Starting at 3000 it shows 3, then 2 and 1 on later ticks, and at 0 shows 0 and calls
        // jumpIfReady. Rounding matters for other reside times: 2500 shows 3, then 2, then 1, then
        // 0.
        if (countDownMillis > 0) {
            skipView.setText(String.format("跳过 %d", Math.round(countDownMillis / 1000f)));
            handler.postDelayed(countDownRunnable, 1000);
        } else {
            skipView.setText(String.format("跳过 %d", 0));
            jumpIfReady();
        }
    }

    private void jumpIfReady() {
        // If the activity is resumed it leaves now; otherwise it only records the request, and
        // onResume performs the jump when the activity returns.
        if (canJump) {
            goHomePage();
        } else {
            canJump = true;
        }
    }

    public void goHomePage() {
        // Countdown end, skip clicks, ad failures and the web page result can all reach here; once
        // finish has run, later calls stop at this check, so MainActivity is started once.
        if(isFinishing()){
            return;
        }
        // 进入首页以后不再是第一次启动
        isFirstOpen = false;

        // With auto-login on and a token stored, AutoLoginErrorService receives the password; if
        // plain startService throws, the intent is sent again with need_foreground_key, through
        // startForegroundService on O and later.
        if (preferences.isAutoLogin() && !TextUtils.isEmpty(UserData.getInstance(this).getAccessToken())) {
            Intent errorIntent = new Intent(this, AutoLoginErrorService.class);
            errorIntent.putExtra("password", password);
            try {
                startService(errorIntent);
            } catch (Exception e) {
                errorIntent.putExtra("need_foreground_key", true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    startForegroundService(errorIntent);
                } else {
                    startService(errorIntent);
                }
            }
        }

        startActivity(new Intent(getApplicationContext(), MainActivity.class));

        finish();
    }

    public void goHomePageWithDelay() {
        // The first open in the process leaves at once; later opens wait 300ms on the handler.
        if (isFirstOpen) {
            goHomePage();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goHomePage();
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        // Under the preloader's lock: if the worker is mid-preload only preloadReleased is set and
        // the worker releases when it finishes, otherwise release happens here, so release and
        // preload never overlap.
        if (preloader != null) {
            final LocationInfo p = preloader;
            synchronized (p) {
                preloadReleased = true;
                if (!preloadBusy) {
                    p.release();
                }
            }
            preloader = null;
        }

        EventBus.getDefault().unregister(this);
        // The dialog may still be up if migration was pending when the activity finished.
        if (loadingDialog != null &&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Order of choice: a cached image ad whose time window is current, then the first enabled
     * network source (its request time bounds later retries), else home with no ad.
     */
    private void showAdOrWelcome() {
        LoadingAdBean loadingAdBean = getCachedAdBean();
        if (loadingAdBean != null) {
            showLoadingAd(loadingAdBean);
        } else if(selectNextAdSource()){
            adRequestTime = System.currentTimeMillis();
            Logger.logWarning("SplashADManager :" + adRequestTime);
            // 请求广告
            showSplashAd();
        } else {
            goHomePageWithDelay();
        }
    }


    private LoadingAdBean getCachedAdBean() {

        // Rebuilt on every call from the cached JSON; with an empty or missing cache the list
        // stays empty and null is returned.
        loadingAdListBean = new LoadingAdListBean();

        try {
            String localJson = CacheData.getInstance(getApplicationContext()).getLoadingPageJson();

            if (!"".equals(localJson) && localJson != null) {
                loadingAdListBean.stringToBean(localJson);
            }

            if (loadingAdListBean.loadingList != null && loadingAdListBean.loadingList.size() > 0) {
                for (int i = 0; i < loadingAdListBean.loadingList.size(); i++) {
                    LoadingAdBean loadingAdBean = loadingAdListBean.loadingList.get(i);
                    // The first entry whose start and end times strictly enclose the current time
                    // wins; any parse exception also ends in null.
                    if (System.currentTimeMillis() > loadingAdBean.getStarttime() && System.currentTimeMillis() < loadingAdBean.getEndtime()) {
                        return loadingAdBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void showLoadingAd(final LoadingAdBean adBean) {
        // The cached ad's reside time replaces the 3000ms default for the countdown.
        countDownMillis = adBean.getResideTime();

        ImageLoader.load(this, adBean.getImg(), new com.bumptech.glide.request.target.DrawableImageViewTarget(adImageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed image load leaves for home immediately.
                super.onLoadFailed(errorDrawable);
                goHomePage();
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // The countdown and skip button start only once the image is ready, so loading
                // time is not counted against the reside time.
                skipView.setBackground(getResources().getDrawable(R.drawable.ad_skip_button_bg));
                showCountDown();
                skipViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goHomePage();
                    }
                });
                Animation eventOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_fadein);
                adImageView.setAnimation(eventOpenAnimation);
                adImageView.setImageDrawable(resource);
                MobclickAgent.onEvent(LoadingActivity.this, adShowEventKey);
            }
        }, ImageLoader.getInstance().getOptions().placeholder(R.drawable.bg_trans));

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks do nothing without an action. For an "HTML5" action the countdown is
                // cancelled, the image made unclickable so it cannot open twice, and the page
                // opened with request code 1000, which onActivityResult answers by going home.
                if (TextUtils.isEmpty(adBean.getAction())) {
                    return;
                }

                if (TextUtils.equals("HTML5", adBean.getActionType())) {
                    handler.removeCallbacks(countDownRunnable);
                    adImageView.setClickable(false);
                    Intent intent = new Intent(LoadingActivity.this, (Class<?>) Router.getInstance().getTargetClass(100663297));
                    if (!TextUtils.isEmpty(adBean.getTitle())) {
                        intent.putExtra("title", adBean.getTitle());
                    }
                    intent.putExtra("url", adBean.getAction());
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    private boolean hasAdPending = false;

    private void showSplashAd() {
        // Precondition: selectNextAdSource has just returned true, so adIndex points at a "gdt" or
        // "buad" entry. "gdt" loads the Tencent splash, which is handed the skip views; any other
        // source loads the TouTiao splash.
        SplashAdManager splashAdManager = new SplashAdManager(this, this);
        if (TextUtils.equals(adsLevels[adIndex], "gdt")) {
            splashAdManager.loadTencentSplash(splashContainer, skipView, skipViewContainer);
        } else {
            splashAdManager.loadTouTiaoSplash(splashContainer, new SplashAdManager.ClickListener() {
                @Override
                public void onAdClick() {
                    // After an ad click it waits 100ms, stops the countdown and calls jumpIfReady;
                    // if the activity has been paused by then, the jump waits for onResume.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(countDownRunnable);
                            jumpIfReady();
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public void onLoadADError() {
        if(isFinishing()){
           return;
        }
        // Falls through to the next enabled source only within adLoadErrorInterval of the first
        // request, which retries do not reset; with 1000, an error 700ms in tries the next source
        // while one at 1200ms goes home.
        if (System.currentTimeMillis() - adRequestTime < adLoadErrorInterval && selectNextAdSource()) {
            MobclickAgent.onEvent(getApplication(), "SPLASH_AD_EXR");
            showSplashAd();
        } else {
            goHomePageWithDelay();
        }
    }

    @Override
    public void onLoadADFinish() {
        if(isFinishing()){
            return;
        }
        // A finished network ad goes through the same handshake, leaving now only if the activity
        // is resumed.
        jumpIfReady();
    }

    @Override
    public void onAdShow() {
        // Recorded so the skip handler can report skips made more than 2000ms after display as a
        // separate event.
        adShowTime = System.currentTimeMillis();
        skipView.setBackground(getResources().getDrawable(R.drawable.ad_skip_button_bg));
        showCountDown();
        skipViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "C_SPLASH_AD_SKIP_CLICKED");
                if (System.currentTimeMillis() - adShowTime > 2000) {
                    MobclickAgent.onEvent(getApplicationContext(), "C_SPLASH_AD_SKIP_CLICKED_OUT_2S");
                }
                handler.removeCallbacks(countDownRunnable);
                goHomePage();
            }
        });
    }

    /**********************************以下准备新手引导**************************************/

    private void showWelcomePages() {
        // Four pages are built, but only the last one, from loading_welcome4, carries the done
        // button that waits for data and leaves.
        welcomeViews = new ArrayList<View>();
        layoutInflater = LayoutInflater.from(getApplicationContext());
        View view0 = layoutInflater.inflate(R.layout.loading_welcome0, null);
        View view1 = layoutInflater.inflate(R.layout.loading_welcome1, null);
        View view2 = layoutInflater.inflate(R.layout.loading_welcome2, null);
        View view3 = layoutInflater.inflate(R.layout.loading_welcome4, null);

        // Marks a first start only for users without an access token.
        if (!isUserLoggedIn()) {
            isFirstStart = true;
        }

        View buttonDone = view3.findViewById(R.id.button_done);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitForDataThenFinish();
            }
        });

        welcomeViews.add(view0);
        welcomeViews.add(view1);
        welcomeViews.add(view2);
        welcomeViews.add(view3);

        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.setVisibility(View.VISIBLE);
    }

    private boolean isUserLoggedIn() {
        return userData != null && !TextUtils.isEmpty(userData.getAccessToken());
    }

    private final class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return welcomeViews.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            if (position == welcomeViews.size()) {
                navigateToLogin();
                goHomePage();
            }

            // The container is the ViewPager itself, so pages are added to and removed from
            // viewPager directly.
            viewPager.addView(welcomeViews.get(position), 0);

            return welcomeViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewPager.removeView(welcomeViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, so identity comparison is enough.
            return arg0 == arg1;
        }
    }

    private void waitForDataThenFinish() {
        // Polls every 50ms on a fresh Handler until refreshUserData's worker marks data ready; the
        // loading dialog is created only once across polls, and DISMISS_DIALOG closes it. When
        // ready it hides the pager, turns off the help flag so later launches skip the guide,
        // routes and leaves.
        if (isDataUpdated) {
            viewPager.setVisibility(View.GONE);
            Preferences
                    .getInstance(getApplicationContext())
                    .setShowHelp(false);
            navigateToLogin();
            goHomePage();
        } else {
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.create2(this).showLoadingDialogWithTips("数据更新中...");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForDataThenFinish();
                }
            }, 50);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages are dropped once
     * it is collected or finishing.
     */
    static class LoadingHandler extends Handler {

        WeakReference<LoadingActivity> activityRef;

        LoadingHandler(LoadingActivity activity) {
            activityRef = new WeakReference<LoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoadingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case DISMISS_DIALOG:
                    if ((activity.loadingDialog != null) && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                case POST_INIT:
                    activity.preloadTrendLayout();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1000 is the cached ad's web page; whatever it returns, the launch continues
            // to home.
            case 1000:
                goHomePage();
                break;
        }

    }

    public void onEvent(EmptyModelL emptyModelL) {
        Map<String, QuotesBean> allQuotes = new LinkedHashMap<>();
        allQuotes.putAll(CustomQuotesData.getInstance(getApplicationContext()).getQuotes());
        String[] quotes = preferences.getNotificationRequest().split(",");
        SettingData settingData = org.veltarel.finance.common.data.SettingData.getInstance(getApplicationContext());
        String[] windowQuote = settingData.getFloatWindowQuoteId().split(",");
        String quoteIdList = "";
        String quoteNames = "";
        // Keeps only stored notification ids still in the custom quotes, in stored order, joining
        // names with "、" and ids with ","; stored "a,b,c" with custom a and c gives ids "a,c" and
        // names "A、C".
        for (String quote : quotes) {
            if (allQuotes.containsKey(quote)) {
                QuotesBean quoteBean = allQuotes.get(quote);
                if (TextUtils.isEmpty(quoteNames)) {
                    quoteNames = quoteNames + quoteBean.getName();
                    quoteIdList = quoteIdList + quoteBean.getId();
                } else {
                    quoteNames = quoteNames + "、" + quoteBean.getName();
                    quoteIdList = quoteIdList + "," + quoteBean.getId();
                }
            }
        }

        boolean isNotifyQuoteDeleted = false;
        // If none survive, the first custom quote in insertion order becomes the selection and
        // notification is turned off, flagged as deleted if it had been on; with no custom quotes
        // both strings stay empty.
        if (TextUtils.isEmpty(quoteNames)) {
            for (Map.Entry<String, QuotesBean> entry : allQuotes.entrySet()) {
                quoteNames = entry.getValue().getName();
                quoteIdList = entry.getKey();
                if (settingData.isQuoteNotify()) {
                    isNotifyQuoteDeleted = true;
                }
                settingData.setQuoteNotify(false);
                break;
            }
        }

        String windowQuoteNames = "";
        String windowQuoteIdList = "";
        // The float-window selection is rebuilt by the same rule from its own stored ids.
        for (String quote : windowQuote) {
            if (allQuotes.containsKey(quote)) {
                QuotesBean quotesBean = allQuotes.get(quote);
                if (TextUtils.isEmpty(windowQuoteNames)) {
                    windowQuoteNames = windowQuoteNames + quotesBean.getName();
                    windowQuoteIdList = windowQuoteIdList + quotesBean.getId();
                } else {
                    windowQuoteNames = windowQuoteNames + "、" + quotesBean.getName();
                    windowQuoteIdList = windowQuoteIdList + "," + quotesBean.getId();
                }
            }
        }

        boolean isWindowQuoteDeleted = false;
        // Same fallback for the float window: first custom quote, window turned off, flagged as
        // deleted if it had been open.
        if (TextUtils.isEmpty(windowQuoteNames)) {
            for (Map.Entry<String, QuotesBean> entry : allQuotes.entrySet()) {
                windowQuoteNames = entry.getValue().getName();
                windowQuoteIdList = entry.getKey();
                if (settingData.isFloatWindowOpen()) {
                    isWindowQuoteDeleted = true;
                }
                settingData.setFloatWindowOpen(false);
                break;
            }
        }

        boolean needReloadNotification = false;
        // A restart is needed only if the selection was not just dropped, its id list differs from
        // the stored one, and the feature is still enabled.
        if (!isNotifyQuoteDeleted && !quoteIdList.equals(preferences.getNotificationRequest()) && settingData.isQuoteNotify()) {
            needReloadNotification = true;
        }
        boolean needReloadWindow = false;
        if (!isWindowQuoteDeleted && !windowQuoteIdList.equals(settingData.getFloatWindowQuoteId()) && settingData.isFloatWindowOpen()) {
            needReloadWindow = true;
        }

        // The new selections are saved before any service is stopped or restarted.
        preferences.setNotificationRequest(quoteIdList);
        preferences.setNotigyName(quoteNames);
        settingData.setFloatWindowQuoteId(windowQuoteIdList);
        settingData.setFloatWindowQuoteName(windowQuoteNames);
        // A dropped selection stops the notification service; a changed one stops it and starts it
        // again 100ms later on the handler.
        if (isNotifyQuoteDeleted) {
            stopService(new Intent(this, QuoteNotificationService.class));
        } else if (needReloadNotification) {
            stopService(new Intent(this, QuoteNotificationService.class));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this, QuoteNotificationService.class);
                    startService(intent);
                }
            }, 100);
        }

        if (isWindowQuoteDeleted) {
            // Exceptions from stopping the float window service are ignored; a changed selection
            // restarts the window 100ms later.
            try {
                stopService(new Intent(this, QuoteFloatWindowService.class));
            } catch (Exception e) {
                ;
            }
        } else if (needReloadWindow) {
            try {
                stopService(new Intent(this, QuoteFloatWindowService.class));
            } catch (Exception e) {
                ;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.startQuoteFloatWindow(LoadingActivity.this);
                }
            }, 100);
        }

    }

    //全屏模式设置
    private void setupWindow() {
        // Must run before setContentView, which is why onCreate calls it first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On Android P and later, short-edges cutout mode lets full-screen content extend into the
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取下一个广告渠道
     *
     */
    private boolean selectNextAdSource() {

        // Without source levels or switches there is nothing to try.
        if (adsLevels == null || adsLevels.length == 0 || adsSwitch == null || adsSwitch.size() == 0) {
            return false;
        }

        // Moves past the source tried last; with levels ["buad","gdt"] and only the gdt switch
        // "1", the first call scans 0 and 1 and settles on 1, and the next call starts at 2, past
        // the end, returning false.
        adIndex++;

        if (adIndex > adsLevels.length - 1) {
            return false;
        }

        // 从adIndex位置去获取来源
        for (int i = adIndex; i < adsLevels.length; i++) {

            // A source qualifies only when its name is "gdt" or "buad" and its switch entry equals
            // "1".
            if (TextUtils.equals(adsLevels[i], "gdt") &&
                    adsSwitch.containsKey("4051003392912964") &&
                    TextUtils.equals(adsSwitch.get("4051003392912964"), "1")) {
                // Users with vip_level 1 or more get no splash: the event is logged and false
                // returned, so the caller goes home.
                if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 1) {
                    MobclickAgent.onEvent(getApplicationContext(), "SPLASH_DONT_PULL");
                    return false;
                }
                adIndex = i;
                return true;
            } else if (TextUtils.equals(adsLevels[i], "buad") &&
                    adsSwitch.containsKey("887306724") &&
                    TextUtils.equals(adsSwitch.get("887306724"), "1")) {
                if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 1) {
                    MobclickAgent.onEvent(getApplicationContext(), "SPLASH_DONT_PULL");
                    return false;
                }
                adIndex = i;
                return true;
            }
        }


        return false;
    }
}
