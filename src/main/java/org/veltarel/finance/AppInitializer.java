/*
 * Loads the app's remote configuration and reference data after launch and stores it for later
 * screens. startInit runs on a TaskExecutor worker and fires a chain of independent HTTP requests:
 * tab and explore config, banners, exchange list, notification switch, log events, per-bank
 * variety lists, temporary uid, profit list, zero-quote flag, third-party param, outbound IP and
 * data-type menu. Each request's callback writes its result into Preferences, CacheData,
 * SettingData or global statics rather than returning it. loadInitConfig is the largest path: it
 * applies the cloud switches, starts or stops the TCP quote service, and posts tab and explore
 * results to listeners on the Handler's thread. UI code reads the results back through
 * getCachedBanners, getCachedAlertImg and notifyCachedTabs, while the static variety loaders can
 * be called on their own and report through EventBus flag events.
 */
package org.veltarel.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.presenter.DataTypeListPresenter;
import com.veltarel.tcpservice.TcpStatus;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.sdkalinumberauth.AuthSdkInfoProvider;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.HostMapper;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.json.JSONObject;
import org.veltarel.finance.bean.OpenAccountJumpBean;
import org.veltarel.finance.bean.OverlapAppBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.SpecialChannelData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelH;
import org.veltarel.finance.event.FlagHolder;
import org.veltarel.finance.event.VisibleFlag;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.AllowLessThanOrEqualToZero;
import org.veltarel.finance.trade.modules.Boc3rdParamModelInfo;
import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.finance.trade.modules.ExplorerItemModule;
import org.veltarel.finance.trade.modules.GetImgModuleInfo;
import org.veltarel.finance.trade.modules.HttpDnsModule;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.modules.InitModuleInfo;
import org.veltarel.finance.trade.modules.LogEventModule;
import org.veltarel.finance.trade.modules.LogEventModuleInfo;
import org.veltarel.finance.trade.modules.NotificationStatusModuleInfo;
import org.veltarel.finance.trade.modules.ProfitListInfo;
import org.veltarel.finance.trade.modules.SpecialChannelModel;
import org.veltarel.finance.trade.modules.TabModule;
import org.veltarel.finance.trade.modules.TemporaryUidModuleInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModelInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.ImageUtils2;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.module_advertisement.ADPreferences;
import org.veltarel.module_advertisement.module.ADConfigModule;
import org.veltarel.tcp.callback.ResponseCallback;

/**
 * Per-process singleton created by the first getInstance call; every later call returns that same
 * object whatever context it is given.
 */
public class AppInitializer {
    /**
     * Always the application context, set by the constructor, so this long-lived singleton keeps
     * no reference to an Activity.
     */
    private Context context;
    private static AppInitializer instance;
    /**
     * Cache for the init response, banners, alert ad, card and jump-entry config; the read-back
     * methods use it to serve the last stored responses.
     */
    private CacheData cacheData;
    /**
     * Receives tab lists from loadInitConfig (posted through handler) and from notifyCachedTabs
     * (called directly); it may be null, and every call site checks for that.
     */
    private TabListener tabListener;
    private ExploreListener exploreListener;
    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, so the first
     * getInstance call must run on a Looper thread; tab and explore results are posted back there
     * from the network callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Set to true when a loadInitConfig response carries at least one explore module; nothing in
     * this class sets it back to false.
     */
    private boolean hasExplores;
    /**
     * Starts as true and is overwritten from conf.isTcpOpen() on every init response that has a
     * conf block; it decides whether the quote TCP service is started or stopped.
     */
    private boolean tcpOpen = true;

    /**
     * Converts to the application context before CacheData gets it, so the cache is also bound to
     * the application and not to the caller.
     */
    private AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        cacheData = CacheData.getInstance(this.context);
    }

    /**
     * The Activity check runs only while no instance exists. For example, a first call with an
     * Activity throws, but once an Application context has created the instance, a later call with
     * an Activity simply returns it.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            if (!(context instanceof Activity)) {
                instance = new AppInitializer(context);
            } else {
                throw new RuntimeException("context must be ApplicationContext");
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; tab results posted before this call are not replayed, so
     * notifyCachedTabs is the way to get the last stored tabs.
     */
    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    /**
     * Told when loadInitConfig's explore modules arrive.
     */
    public void setExploreListener(ExploreListener listener) {
        this.exploreListener = listener;
    }

    /**
     * 加载初始化配置和tab数据
     */
    public void startInit() {
        // Seeds TcpStatus with the last stored switch so quote code has a value before
        // loadInitConfig's response overwrites it with the server's.
        TcpStatus.dataEnabled = SettingData.getInstance(context).isTcpOpen();
        // The loaders run one after another on a single worker task, but each one only queues an
        // asynchronous request, so their responses arrive in any order and none may assume another
        // has already finished.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadInitConfig();
                initCommonData();
                loadBanner();
                loadExchangeList();
                loadNotificationStatus();
                loadLogEvents();
                loadSpdbVarieties(context);
                loadIcbcVarieties(context);
                loadGuangxiVarieties(context, false);
                registerTemporaryUid();
                loadProfitList();
                loadAllowLessThanOrEqualToZero();
                loadBocThirdParam();
                fetchOutNetIp();
                startDataCollector();
            }
        });
    }

    /**
     * Requests a device-level temporary uid once; a stored non-empty value makes every later call
     * return without any network traffic.
     */
    private void registerTemporaryUid(){
        if (!TextUtils.isEmpty(Preferences.getInstance(context).getTemporaryUid())) {
            return;
        }
        RequestParams requestParams = new RequestParams("imei/register");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.userWebUrl, RequestSigner.sign(context, requestParams),
                requestParams, TemporaryUidModuleInfo.class, new VolleyRequestManager.RequestCallback<TemporaryUidModuleInfo>() {
                    @Override
                    public void onAsyncResponse(TemporaryUidModuleInfo modeInfo) {
                        // The uid is stored only for status 1000 with non-null data; any other
                        // outcome leaves it empty, so the next startInit asks again.
                        if (modeInfo != null && modeInfo.data != null  && modeInfo.status == 1000) {
                            Preferences.getInstance(context).setTemporaryUid(modeInfo.data.imei);
                        }
                    }

                    @Override
                    public void onResponse(TemporaryUidModuleInfo modeInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Caches the profit list as the slide-show JSON; null, non-1000 or data-less responses leave
     * the previous cache untouched.
     */
    private void loadProfitList() {
        RequestParams requestParams = new RequestParams("ProfitList");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, requestParams), requestParams, ProfitListInfo.class, new VolleyRequestManager.RequestCallback<ProfitListInfo>() {
            @Override
            public void onAsyncResponse(ProfitListInfo modeInfo) {
                if (modeInfo == null || modeInfo.status != 1000 || null == modeInfo.data) {
                    return;
                }
                // A successful but empty list stores an empty string, so readers of the slide-show
                // cache see nothing instead of an older list.
                if (modeInfo.data.size() > 0) {
                    cacheData.saveSlideShow(GsonHolder.getGson().toJson(modeInfo));
                } else {
                    cacheData.saveSlideShow("");
                }
            }

            @Override
            public void onResponse(ProfitListInfo modeInfo) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fills the global event-level map from the server; this uses plain sendRequest, unlike the
     * encrypted calls used by most other loaders here.
     */
    private void loadLogEvents() {
        RequestParams requestParams = new RequestParams("event");
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.userInfoUrl,
                RequestSigner.sign(context, requestParams), requestParams, LogEventModuleInfo.class, new VolleyRequestManager.RequestCallback<LogEventModuleInfo>() {
                    @Override
                    public void onAsyncResponse(LogEventModuleInfo modeInfo) {
                        if (modeInfo == null) return;
                        if (modeInfo.data != null && modeInfo.data.size() > 0) {
                            for (LogEventModule module : modeInfo.data) {
                                // Each entry maps name to level; duplicate names overwrite earlier
                                // ones, and names missing from this response keep whatever value
                                // they already had in the map.
                                GloableData.stockCodeIndexMap.put(module.name, module.level);
                            }
                        }
                        // The runApp log record is saved for any non-null response, even one with
                        // no event data.
                        AppErrLog appErrLog = new AppErrLog("runApp", AppInitializer.class.getName());
                        ErrLogSaver.saveAppErrLog(appErrLog);
                    }

                    @Override
                    public void onResponse(LogEventModuleInfo modeInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Stores the server's not-ignore-zero-quote flag in the data Preferences; a null response or
     * null data keeps the previous value.
     */
    private void loadAllowLessThanOrEqualToZero() {
        RequestParams requestParams = new RequestParams("getAllowLessThanOrEqualToZero");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, requestParams), requestParams, AllowLessThanOrEqualToZero.class, new VolleyRequestManager.RequestCallback<AllowLessThanOrEqualToZero>() {
                    @Override
                    public void onAsyncResponse(AllowLessThanOrEqualToZero modeInfo) {
                        if (modeInfo == null){
                            return;
                        }
                        if (null != modeInfo.data){
                            org.veltarel.finance.common.data.Preferences.getInstance(context).setNotIgnoreZeroQuote(modeInfo.data);
                        }
                    }

                    @Override
                    public void onResponse(AllowLessThanOrEqualToZero modeInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 初始化配置，包含tab和explore
     */
    public void loadInitConfig() {
        // Fetches tabs, explore entries, HTTP-DNS mappings and the large conf block in one
        // request; onAsyncResponse applies them and onResponse registers push tags.
        RequestParams params = new RequestParams("getTabAndExp");
        // Icon size is sent in pixels: 50 by 43 dp converted through AppUtils.dpToPx, which at a
        // 3x density gives h=150 and w=129.
        params.put("h", String.valueOf(AppUtils.dpToPx(context, 50)));
        params.put("w", String.valueOf(AppUtils.dpToPx(context, 43)));
        params.put("platform", "Android");
        params.put("uid", UserData.getInstance(context).getUid());

        // Requests both button groups at once; the response's explore marks gjs_index_button_0 to
        // _3 fill the four fixed slots and every other mark goes to the top entrances.
        params.put("typeGroup", "gjs_index_button,top_gjs_index_button");

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET,
                ServerUrls.advApiUrl, RequestSigner.sign(context, params), params, InitModuleInfo.class, new VolleyRequestManager.RequestCallback<InitModuleInfo>() {
                    @Override
                    public void onAsyncResponse(final InitModuleInfo info) {
                        if (info == null) {
                            return;
                        }
                        //当data为空的时候
                        if (info.data == null) {
                            // A response without data is still stored as the init data, so
                            // notifyCachedTabs then reports null tabs rather than tabs from an
                            // older response.
                            cacheData.saveInitData(GsonHolder.getGson().toJson(info));
                            return;
                        }
                        if (info.data.conf != null) {
                            // The trade image is fetched on a separate task so its bitmap download
                            // does not hold up the rest of this callback; an empty URL or any
                            // failure leaves the previously saved PNG in place.
                            TaskExecutor.getInstance().
                                    execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Logger.logDebug("tradeImage=" + info.data.conf.tradeImage);
                                                if (TextUtils.isEmpty(info.data.conf.tradeImage)) {
                                                    return;
                                                }
                                                // Loads the image into a bitmap of at most 500 by
                                                // 500 and saves it as tradeImg under
                                                // GloableData.downloadDir.
                                                Bitmap bitmap = ImageLoader.loadBitmap(context, info.data.conf.tradeImage, 500, 500, ImageLoader.getInstance().getDefaultOptions());
                                                ImageUtils2.savePng(context, GloableData.downloadDir, "tradeImg", bitmap, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            // Kept in the field because the same value is written to SettingData
                            // below and then drives the quote-service start or stop further down.
                            tcpOpen = info.data.conf.isTcpOpen();
                            Preferences.getInstance(context).setMaxQSize(info.data.conf.maxQuotesSize);
                            org.veltarel.finance.common.data.Preferences.getInstance(context).setAutoRefreshTime(info.data.conf.quotesRefreshInterval);
                            Preferences.getInstance(context).setSupportQq(info.data.conf.supportQQ);
                            Preferences.getInstance(context).setSupportPhone(info.data.conf.supportPhone);
                            Preferences.getInstance(context).setHotSearch(info.data.conf.hot_search);
                            Preferences.getInstance(context).setGoldSignedUrl(info.data.conf.goldSignedUrl);
                            Preferences.getInstance(context).setOpenAccountUrl(info.data.conf.openAccountUrl);
                            Preferences.getInstance(context).setLimitIsFloat(info.data.conf.isLimitFloat());
                            Router.getInstance().route(318767105, info.data.conf.celebrityDynamicsName);
                            Preferences.getInstance(context).setHasQuickEntry(info.data.conf.hasQuickEntry == 1);
                            Preferences.getInstance(context).setIcbcRechargeWithdrawAbilitySwitch(info.data.conf.icbcRechargeWithdrawAbilitySwitch);
                            Logger.logWarning("devtagnnnnnnnnn", Integer.valueOf(info.data.conf.icbcRechargeWithdrawAbilitySwitch));
                            Preferences.getInstance(context).setIcbcAppDownloadUrl(info.data.conf.icbcAppDownloadUrl);
                            SettingData.getInstance(context).setTcpOpen(tcpOpen);
                            Preferences.getInstance(context).setIndexBocgoldSwitch(info.data.conf.indexBOCGoldSwitch);
                            Preferences.getInstance(context).setMt4Switch(info.data.conf.androidHideMT4TransactionDataSwitch);
                            Preferences.getInstance(context).setConfigFuture(info.data.conf.new_future_control);
                            Preferences.getInstance(context).setConfigCustserv(info.data.conf.custServConfig);
                            Preferences.getInstance(context).setTradeTalentSwitch(info.data.conf.tradeTalentSwitch);
                            //新闻提醒
                            org.veltarel.finance.common.data.Preferences.getInstance(context).setRealtimeNewsTips(info.data.conf.realTimeInfoDocRemind);
                            //首页引导
                            Preferences.getInstance(context).setHomeGuidanceConfig(info.data.conf.guideConfig);

                            // An empty or unparsable ad config clears the stored ADConfigModule to
                            // null, so no stale ad settings survive a bad payload.
                            if (TextUtils.isEmpty(info.data.conf.aAdGoldConfig)) {
                                ADPreferences.getInstance(context).setAdConfigModule(null);
                            } else {
                                try {
                                    ADConfigModule adConfigModule = GsonHolder.getGson().fromJson(info.data.conf.aAdGoldConfig, ADConfigModule.class);
                                    ADPreferences.getInstance(context).setAdConfigModule(adConfigModule);
                                } catch (Exception e) {
                                    ADPreferences.getInstance(context).setAdConfigModule(null);
                                }
                            }

                            // The one-key-login private key is fetched only when the server's URL
                            // differs from the stored one; fetchAuthSdkKey saves the URL only
                            // after a non-empty download, so a failed fetch is retried on the next
                            // launch.
                            String latestKeyUrl = info.data.conf.androidOneKeyLoginPrivateKeyDownloadUrl;
                            String store = AuthSdkInfoProvider.getInstance(context).getPrivateKeyUrl();
                            if (!TextUtils.equals(store, latestKeyUrl)) {
                                fetchAuthSdkKey(latestKeyUrl);
                            }

                            // Only the first entry with code gjs_data_collection_switch is
                            // applied, because the loop breaks on the first match.
                            List<ConfigListModule> jumpConfigs = info.data.conf.jumpConfigList;
                            if (jumpConfigs != null) {
                                for (ConfigListModule module : jumpConfigs){
                                    if ("gjs_data_collection_switch".equals(module.code)){
                                        Preferences.getInstance(context).setDataSlideFree(module.sw);
                                        Preferences.getInstance(context).setDataSlideUrl(module.url);
                                        Logger.logVerbose("TestInit", "=="+ module.sw + "--"+ module.url);
                                        break;
                                    }
                                }
                            }

                            // sp_channels holds a JSON array of SpecialChannelModel that is parsed
                            // and saved as a whole; an empty string leaves the saved channels
                            // unchanged.
                            if (!TextUtils.isEmpty(info.data.conf.sp_channels)){
                                ArrayList<SpecialChannelModel> list = GsonHolder.getGson().fromJson(info.data.conf.sp_channels,
                                        new TypeToken<ArrayList<SpecialChannelModel>>(){}.getType());
                                Logger.logDebug("dbg ---- " + list.size());
                                SpecialChannelData.getInstance(context).saveChannels(list);
                            }

                            // The reminder flag is raised only when the tip text differs from the
                            // stored text. Identical text leaves the flag as the user last set it,
                            // and empty text changes nothing, so a dismissed reminder reappears
                            // only after the server changes the wording.
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips)) {
                                    Logger.logDebug("riskTips:", "两次不一样，需要展示：" + info.data.conf.transactionPageFinancialRiskTips);
                                    Preferences.getInstance(context).setRiskTips(info.data.conf.transactionPageFinancialRiskTips);
                                    SettingData.getInstance(context).setOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }

                            // Same compare-then-flag rule as above for the ICBC tips, each with
                            // its own stored text and reminder flag in SettingData.
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips_ICBC)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getIcbcRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips_ICBC)) {
                                    Preferences.getInstance(context).setIcbcRiskTips(info.data.conf.transactionPageFinancialRiskTips_ICBC);
                                    SettingData.getInstance(context).setIcbcOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }
                            // Same compare-then-flag rule, applied to the ZDQH futures tips.
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips_ZDQH)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getZdFuturesRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips_ZDQH)) {
                                    Preferences.getInstance(context).setZdFuturesRiskTips(info.data.conf.transactionPageFinancialRiskTips_ZDQH);
                                    SettingData.getInstance(context).setZdFuturesOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }
                            // Same compare-then-flag rule, applied to the XJY futures tips.
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips_XJY)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getXjyFuturesRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips_XJY)) {
                                    Preferences.getInstance(context).setXjyFuturesRiskTips(info.data.conf.transactionPageFinancialRiskTips_XJY);
                                    SettingData.getInstance(context).setXjyFuturesOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }
                            // Same compare-then-flag rule, applied to the JLJ tips, which are
                            // stored as the BOC Ag reminder.
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips_JLJ)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getBocAgRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips_JLJ)) {
                                    Preferences.getInstance(context).setBocAgRiskTips(info.data.conf.transactionPageFinancialRiskTips_JLJ);
                                    SettingData.getInstance(context).setBocAgOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }
                            // 广西 风险提示内容
                            if (!TextUtils.isEmpty(info.data.conf.transactionPageFinancialRiskTips_GX)) {
                                if (!TextUtils.equals(Preferences.getInstance(context).getGxRiskTips(),
                                        info.data.conf.transactionPageFinancialRiskTips_GX)) {
                                    Preferences.getInstance(context).setGxRiskTips(info.data.conf.transactionPageFinancialRiskTips_GX);
                                    SettingData.getInstance(context).setGxOpenRiskReminder(true);
                                } else {
                                    Logger.logDebug("riskTips:", "两次云控数据相同");
                                }
                            }

                            //保存客服评价的不满意原因
                            org.veltarel.finance.common.data.Preferences.getInstance(context).setCustomServiceEvaluationBadReason(info.data.conf.customerServiceEvaluationBadEvaluateReason);

                            // A second pass over jumpConfigList; unlike the first, it does not
                            // break, so when a code repeats, the last matching module is the one
                            // that stays stored.
                            if (info.data.conf.jumpConfigList != null && info.data.conf.jumpConfigList.size()> 0){
                                for(ConfigListModule module : info.data.conf.jumpConfigList){
                                    if (TextUtils.equals("gjs_open_account_url", module.code)){
                                        Logger.logDebug("jumpToPFOpenAccount", "获取到浦发开卡的云控数据");
                                        Preferences.getInstance(context).setGjsOpenAccountUrl(module);
                                    }else if (TextUtils.equals("gjs_hx_customer_service_evaluation", module.code)){
                                        Logger.logDebug("evaluation:", "保存客服评价的云控制数据");
                                        org.veltarel.finance.common.data.Preferences.getInstance(context).setHxCustomerServiceEvaluation(module);
                                    }
                                }
                            }


                            //是否使用x5内核的webview
                            if (info.data.conf.isUsedX5Service()) {
                                QbSdk.unForceSysWebView();
                            } else {
                                QbSdk.forceSysWebView();
                            }

                            // The TCP switch is published to TcpStatus before the start or stop so
                            // that quote code sees the new state.
                            TcpStatus.dataEnabled = tcpOpen;
                            if (tcpOpen) {
                                // The quote service starts only with a non-empty quote_tcp_ip, and
                                // that address is also stored in Preferences and in
                                // ServerUrls.serverIpPort; an empty address leaves any running
                                // connection and the stored values unchanged.
                                if (!TextUtils.isEmpty(info.data.conf.quote_tcp_ip)) {
                                    QuotesRequestBuilder.start(context, info.data.conf.quote_tcp_ip);
                                    Preferences.getInstance(context).setTip(info.data.conf.quote_tcp_ip);
                                    ServerUrls.serverIpPort = info.data.conf.quote_tcp_ip;
                                }
                            } else {
                                TcpStatus.dataEnabled = false;
                                // Stops the quote service only when a service with that class name
                                // is found running, so switching off while nothing runs does
                                // nothing.
                                if (RequestSigner.isServiceRunning(context, "com.veltarel.tcpservice.quotes.QuotesService")) {
                                    QuotesRequestBuilder.stop(context);
                                }
                            }
                            if (!TextUtils.isEmpty(info.data.conf.msg_tcp_ip)) {
                                // A failed AppTipsClient connect is ignored, and the message
                                // address is still stored in Preferences and in
                                // ServerUrls.quoteServerIpPort.
                                try {
                                    AppTipsClient.connect(context, info.data.conf.msg_tcp_ip);
                                } catch (Exception e) {

                                }
                                Preferences.getInstance(context).setATip(info.data.conf.msg_tcp_ip);
                                ServerUrls.quoteServerIpPort = info.data.conf.msg_tcp_ip;
                            }

                            // Only a positive launchTime replaces the global connect timeout; zero
                            // or a negative value keeps the current timeout.
                            if (info.data.conf.launchTime > 0) {
                                GloableData.connectTimeoutSeconds = info.data.conf.launchTime;
                            }

                            // 版本更新
                            if (info.data.conf.update != null && !TextUtils.isEmpty(info.data.conf.update.apkUrl)) {
                                info.data.conf.update.useServer = 1;
                                if (info.data.conf.update.tips != null) {
                                    info.data.conf.update.tips = info.data.conf.update.tips.replace("\\n", "\n");
                                }
                                Preferences.getInstance(context).setUpdateData(info.data.conf.update);
                            } else {
                                Preferences.getInstance(context).setUpdateData(null);
                            }

                            // With the jump switch off, the open-account entry is hidden. With it
                            // on, the name, action, URL and description are stored as an
                            // OpenAccountJumpBean JSON before the entry is made visible.
                            if (!info.data.conf.jumpSwitchOpen()) {
                                Preferences.getInstance(context).setOpenVisibility(false);
                            } else {
                                OpenAccountJumpBean bean = new OpenAccountJumpBean();
                                bean.name = info.data.conf.mineJumpName;
                                bean.action = info.data.conf.mineJumpAction;
                                bean.detail = info.data.conf.mineJumpUrl;
                                bean.desc = info.data.conf.openAccountDesc;
                                Preferences.getInstance(context.getApplicationContext()).setOpenJumpParams(GsonHolder.getGson().toJson(bean));
                                Preferences.getInstance(context).setOpenVisibility(true);
                            }
                        }

                        // HTTP-DNS mappings are applied even when conf is absent; info.data is
                        // known to be non-null here because of the early return above.
                        if (info.data.httpDns != null) {
                            applyHttpDns(info.data.httpDns);
                        }


                        //首页卡片化配置
                        if (info.data != null && info.data.conf != null) {
                            // An empty cardConfig keeps the previous card layout, while the
                            // quick-entry rows are saved as received, even when null.
                            if (!TextUtils.isEmpty(info.data.conf.cardConfig)) {
                                cacheData.saveCardConfig(info.data.conf.cardConfig);
                            }
                            //首页快捷入口
                            cacheData.saveQuickEntryRows(info.data.conf.quickEntryRowsConfig);
                        }


                        //操作区
                        if (info.data != null && info.data.conf != null) {
                            cacheData.saveOpearteConfig(info.data.conf.opearteConfig);
                        }


                        // Explore modules are sorted into four fixed home slots by mark, and every
                        // other module goes to the top-entrance list. For example, marks _0 and _2
                        // plus one "other" fill slots 0 and 2, save null in slots 1 and 3 and
                        // store a one-item top list; with no explores at all, the slots are not
                        // touched.
                        if (info.data.explores != null && info.data.explores.size() > 0) {
                            boolean exist0 = false, exist1 = false, exist2 = false, exist3 = false;
                            List<ExplorerItemModule> temp = new ArrayList<>();
                            for (int i = 0; i < info.data.explores.size(); i++) {
                                ExplorerItemModule module = info.data.explores.get(i);
                                if ("gjs_index_button_0".equals(module.mark)) {
                                    cacheData.saveMainJump(0, module);
                                    exist0 = true;
                                } else if ("gjs_index_button_1".equals(module.mark)) {
                                    cacheData.saveMainJump(1, module);
                                    exist1 = true;
                                } else if ("gjs_index_button_2".equals(module.mark)) {
                                    cacheData.saveMainJump(2, module);
                                    exist2 = true;
                                } else if ("gjs_index_button_3".equals(module.mark)) {
                                    cacheData.saveMainJump(3, module);
                                    exist3 = true;
                                } else {
                                    temp.add(module);
                                }
                            }
                            // Missing slots are written as null so that an entry removed on the
                            // server also disappears from the cache.
                            if (!exist0) {
                                cacheData.saveMainJump(0, null);
                            }
                            if (!exist1) {
                                cacheData.saveMainJump(1, null);
                            }
                            if (!exist2) {
                                cacheData.saveMainJump(2, null);
                            }
                            if (!exist3) {
                                cacheData.saveMainJump(3, null);
                            }
                            if (temp.size() > 0) {
                                cacheData.saveMainTopJumpEntrances(temp);
                            } else {
                                cacheData.saveMainTopJumpEntrances((List<ExplorerItemModule>) null);
                            }
                        }

                        // The whole response is cached only after the fields above have been
                        // changed, so the cached copy has update.useServer set and the rewritten
                        // tips text.
                        cacheData.saveInitData(GsonHolder.getGson().toJson(info));

                        // Tab results are posted to the handler's thread; an empty or missing tab
                        // list is delivered as null so the listener can tell there is nothing to
                        // use.
                        if (info.data.tabs != null && info.data.tabs.size() > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tabListener != null) {
                                        tabListener.onTabResult(info.data.tabs);
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tabListener != null) {
                                        tabListener.onTabResult(null);
                                    }
                                }
                            });
                        }

                        // The explore listener receives the whole InitModuleInfo rather than only
                        // the explore list, or null when there are no explores.
                        if (info.data.explores != null && info.data.explores.size() > 0) {
                            hasExplores = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (exploreListener != null) {
                                        exploreListener.onExploreResult(info);
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (exploreListener != null) {
                                        exploreListener.onExploreResult(null);
                                    }
                                }
                            });
                        }

                        // Checks the server-listed packages against this device's installed apps;
                        // see reportOverlapApps.
                        if (info.data.overlap_apps != null && info.data.overlap_apps.size() > 0) {
                            reportOverlapApps(info.data.overlap_apps);
                        }
                        // A new, non-empty privacy page URL is stored and marks that the app
                        // should open the privacy tips page; an unchanged URL leaves that mark as
                        // it is.
                        if (info.data.conf != null && !TextUtils.isEmpty(info.data.conf.privacyTipsPage) && !TextUtils.equals(info.data.conf.privacyTipsPage,Preferences.getInstance(context).getPrivacyTipsPageUrl())){
                            Preferences.getInstance(context).setPrivacyTipsPageUrl(info.data.conf.privacyTipsPage);
                            Preferences.getInstance(context).setShouldJumpToPrivacyTipsPage(true);
                        }
                    }

                    // Push tags are registered in this callback, separately from all the config
                    // handling in onAsyncResponse.
                    @Override
                    public void onResponse(final InitModuleInfo info) {
                        if (info != null && info.data != null && info.data.conf != null) {
                            registerPushTags(info.data.conf.tags);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; every cached value and listener stays as it
                        // was, so the UI can fall back on notifyCachedTabs.
                        Logger.logWarning("devtagnnnnnnerror", error.getMessage());
                    }
                });
    }

    /**
     * Starts both bank-list fetches with null callbacks, so their results are not waited for here.
     */
    private void initCommonData() {
        AccountBindHelper.fetchBankListByConfig(context, "0", (AccountBindHelper.BankListCallback) null);
        AccountBindHelper.fetchOpenBankList(context, (AccountBindHelper.BankListCallback) null);
    }

    /**
     * Adds each domain to ip pair to HostMapper's shared map; a repeated domain keeps the last ip,
     * and no existing mapping is removed here.
     */
    private void applyHttpDns(ArrayList<HttpDnsModule> dnsModules) {
        if (dnsModules == null) {
            return;
        }
        int size = dnsModules.size();
        for (int i = 0; i < size; i++) {
            HttpDnsModule module = dnsModules.get(i);
            HostMapper.hostMapping.put(module.domain, module.ip);
        }
    }


    /**
     * Splits a comma-separated tag string into a set, dropping blank pieces and duplicates; for
     * example " a, ,b,a" yields {a, b}, and an empty string registers nothing.
     */
    private void registerPushTags(String strTags) {
        if (TextUtils.isEmpty(strTags)) {
            return;
        }
        Set<String> tags = new HashSet<>();
        String[] array = strTags.split(",");
        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(array[i])) {
                continue;
            }
            String str = array[i].trim();
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            tags.add(str);
        }
        PushTagManager.addBootTags(context, tags);
    }


    /**
     * 上报探针
     */
    public void reportOverlapApps(ArrayList<OverlapAppBean> array) {
        if (array == null || array.size() <= 0) {
            return;
        }
        ArrayList<OverlapAppBean> postDatas = new ArrayList<>();
        PackageManager pckMan = context.getPackageManager();
        for (OverlapAppBean bean : array) {
            Intent intent = pckMan.getLaunchIntentForPackage(bean.pkg);
            if (intent == null) {
                continue;
            }

            String value = "overlap_" + bean.mark;

            MobclickAgent.onEvent(context, value);
            postDatas.add(bean);
        }
        uploadOverlapApps(postDatas);
    }

    /**
     * Sends the marks as a JSON array of event names, for example marks x and y give
     * ["overlap_x","overlap_y"]; the result and any error are ignored.
     */
    public void uploadOverlapApps(ArrayList<OverlapAppBean> array) {
        if (array == null || array.size() <= 0) {
            return;
        }
        int size = array.size();
        String[] events = new String[size];
        for (int i = 0; i < size; i++) {
            events[i] = "overlap_" + array.get(i).mark;
        }
        String json = GsonHolder.getGson().toJson(events);
        RequestParams requestParams = new RequestParams();
        requestParams.put("event", json);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST,
                "https://collect.stats.example/User_info/coincidence/upload?", RequestSigner.sign(context, requestParams),
                requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel baseRespModel) {

                    }

                    @Override
                    public void onResponse(BaseRespModel baseRespModel) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Called on the handler's thread from loadInitConfig, or on the caller's thread from
     * notifyCachedTabs, with the tab list or null.
     */
    public interface TabListener {
        public void onTabResult(ArrayList<TabModule> tabs);
    }

    /**
     * Gets the full init response, or null when it has no explore modules.
     */
    public interface ExploreListener {
        public void onExploreResult(InitModuleInfo initModuleInfo);
    }

    /**
     * Requests home banners sized 130 dp high by the full screen width in pixels, and caches both
     * the banner list and the first alert image.
     */
    public void loadBanner() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        RequestParams params = new RequestParams("getImg");
        params.put("type", "home");
        params.put("h", String.valueOf(AppUtils.dpToPx(context, 130)));
        params.put("w", String.valueOf(dm.widthPixels));
        params.put("platform", "Android");

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET,
                ServerUrls.advApiUrl, RequestSigner.sign(context, params), params, GetImgModuleInfo.class, new VolleyRequestManager.RequestCallback<GetImgModuleInfo>() {
                    @Override
                    public void onAsyncResponse(final GetImgModuleInfo module) {
                        if (module == null) {
                            return;
                        }
                        if (module.data != null && module.data.size() > 0) {
                            for (ImgModule imgModule : module.data) {
                                // Only the first module with alert == 1 is looked at, because of
                                // the break below. The alert is marked as not yet shown when
                                // nothing is cached or when its id differs from the cached one,
                                // while the same id keeps the shown state.
                                if (imgModule.alert == 1) {
                                    String cache = cacheData.getAlertAd();
                                    if (TextUtils.isEmpty(cache)) {
                                        cacheData.setAcOpened(true);
                                        cacheData.saveAlertAd(GsonHolder.getGson().toJson(imgModule));
                                    } else {
                                        //弹窗内容变化时重新开启
                                        ImgModule cacheModule = GsonHolder.getGson().fromJson(cache, ImgModule.class);
                                        if (!TextUtils.equals(cacheModule.id, imgModule.id)) {
                                            cacheData.setAcOpened(true);
                                            cacheData.saveAlertAd(GsonHolder.getGson().toJson(imgModule));
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // The whole response is compared with the cache as a JSON string, and
                        // EmptyModelH is posted only on the first save or after a change, so an
                        // unchanged response sends no refresh event.
                        String json = GsonHolder.getGson().toJson(module);
                        if (TextUtils.isEmpty(cacheData.getSecondaryAd())) {
                            cacheData.saveSecondaryAd(json);
                            EventBus.getDefault().post(new EmptyModelH());
                        } else {
                            if (!TextUtils.equals(json, cacheData.getSecondaryAd())) {
                                cacheData.saveSecondaryAd(json);
                                EventBus.getDefault().post(new EmptyModelH());
                                Logger.logDebug("banner内容不一致，需要更新");
                            } else {
                                Logger.logDebug("banner内容一致，无需更新");
                            }
                        }
                    }

                    @Override
                    public void onResponse(final GetImgModuleInfo module) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * 加载交易所列表
     */
    public void loadExchangeList() {
        RequestParams params = new RequestParams("ExchangeList");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET,
                ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, TradeLoginExchangeModelInfo.class, new VolleyRequestManager.RequestCallback<TradeLoginExchangeModelInfo>() {
                    @Override
                    public void onAsyncResponse(TradeLoginExchangeModelInfo info) {
                        if (info != null && info.status == 1000 && info.data != null && info.data.size() > 0) {
                            TradeData.getInstance(context).saveLoginExchangeInfo(info);
                        }
                    }

                    @Override
                    public void onResponse(TradeLoginExchangeModelInfo tradeLoginExchangeModelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * Returns null when no banner response is cached or the cached one has no entries, so callers
     * only have to check for null.
     */
    public ArrayList<ImgModule> getCachedBanners() {
        String cache = cacheData.getSecondaryAd();
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        GetImgModuleInfo model = GsonHolder.getGson().fromJson(cache, GetImgModuleInfo.class);
        if (model != null && model.data != null && model.data.size() > 0) {
            return model.data;
        }
        return null;
    }

    /**
     * Returns null once resetAlertShown has cleared the flag; loadBanner sets it again only when a
     * different alert id arrives.
     */
    public ImgModule getCachedAlertImg() {
        if (!cacheData.isAcOpened()) {
            return null;
        }
        String cache = cacheData.getAlertAd();
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        return GsonHolder.getGson().fromJson(cache, ImgModule.class);
    }

    /**
     * Marks the cached alert as shown so getCachedAlertImg returns null until a new alert id is
     * received.
     */
    public void resetAlertShown() {
        cacheData.setAcOpened(false);
    }

    /**
     * Replays the last cached init response to the tab listener synchronously on the caller's
     * thread, delivering null when the cache is empty or has no tabs.
     */
    public void notifyCachedTabs() {
        if (tabListener == null) {
            return;
        }
        String initData = cacheData.getInitData();
        if (TextUtils.isEmpty(initData)) {
            tabListener.onTabResult(null);
            return;
        }
        InitModuleInfo info = GsonHolder.getGson().fromJson(initData, InitModuleInfo.class);
        if (info != null && info.data != null) {
            if (info.data.tabs != null && info.data.tabs.size() > 0) {
                tabListener.onTabResult(info.data.tabs);
            } else {
                tabListener.onTabResult(null);
            }
        } else {
            tabListener.onTabResult(null);
        }
    }


    /**
     * 加载是否开启系统消息的配置
     */
    public void loadNotificationStatus() {
        // Uses a fixed URL with no request parameters, and only the onResponse callback stores the
        // notification_open value.
        String url = "http://c.quotes.example/utils/hw_5.9.6.json";
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET,
                url, RequestSigner.sign(context, (RequestParams) null), null, NotificationStatusModuleInfo.class, new VolleyRequestManager.RequestCallback<NotificationStatusModuleInfo>() {
                    @Override
                    public void onAsyncResponse(NotificationStatusModuleInfo modeInfo) {
                    }

                    @Override
                    public void onResponse(NotificationStatusModuleInfo modeInfo) {
                        if (modeInfo == null || null == modeInfo.data) {
                            return;
                        }
                        Preferences.getInstance(context).setNotificationDrop(modeInfo.data.notification_open);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 跨天任务执行
     */
    public void reportCrossDayStats() {
        long dailyTime = Preferences.getInstance(context).getDailyTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dailyTimeStr = sdf.format(new Date(dailyTime));
        String currentTimeStr = sdf.format(new Date(System.currentTimeMillis()));
        if (!TextUtils.equals(dailyTimeStr, currentTimeStr)) {
            Logger.logDebug("跨天任务执行");
            //跨天，上报统计事件
            if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                MobclickAgent.onEvent(context, "zt_yj");
            } else {
                MobclickAgent.onEvent(context, "zt_rj");
            }

            CustomQuotesData customQuotesData = CustomQuotesData.getInstance(context);
            // Copies the custom quotes map only to count its entries.
            LinkedHashMap<String, QuotesBean> map = new LinkedHashMap<>();
            map.putAll(customQuotesData.getQuotes());
            int customSize = map.size();
            // Buckets by count: 0 to 4 gives wdzx_1_4 (an empty list included), 6 gives wdzx_5_8,
            // 12 gives wdzx_9_12 and 13 or more gives wdzx_13.
            if (customSize <= 4) {
                MobclickAgent.onEvent(context, "wdzx_1_4");
            } else if (customSize <= 8) {
                MobclickAgent.onEvent(context, "wdzx_5_8");
            } else if (customSize <= 12) {
                MobclickAgent.onEvent(context, "wdzx_9_12");
            } else {
                MobclickAgent.onEvent(context, "wdzx_13");
            }

            Preferences.getInstance(context).setDailyTime(System.currentTimeMillis());
        }
    }


    /**
     * 加载广西品种列表
     */
    public static void loadGuangxiVarieties(final Context context, final boolean showKickNotice) {
        RequestParams params = new RequestParams("/api/trade/categoryQuery");
        params.put("tradeToken", GXTradeData.getInstance(context.getApplicationContext()).getTradeToken());
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, PFTradeVarietyModuleInfo.class, new ResponseCallback<PFTradeVarietyModuleInfo>() {
            @Override
            public void onStart(PFTradeVarietyModuleInfo obj) {

            }

            @Override
            public void onSuccess(PFTradeVarietyModuleInfo obj) {
                handleResult(obj);
            }

            @Override
            public void onError(VolleyError error) {
                EventBus.getDefault().post(new org.veltarel.finance.guangxi.state.FlagHolder(false));
            }

            private void handleResult(PFTradeVarietyModuleInfo model) {
                if (model == null || context == null)
                    return;
                if (model.status == 1000 && model.data != null) {
                    fillDigits(model.data);
                    saveGuangxiVarieties(context, model);
                    EventBus.getDefault().post(new org.veltarel.finance.guangxi.state.FlagHolder(true));
                } else if (model.status == 1006 && showKickNotice) {
                    NoticeActivity.openActivity(context, "您的账号在其它平台或设备已登录，如非本人操作，请及时修改密码");
                    GXTradeData.getInstance(context).logout("");
                }

            }
        });


    }


    /**
     * 使用指定的Token值加载广西品种列表
     */
    public static void loadGuangxiVarietiesWithToken(final Context context, String token, final boolean showKickNotice) {
        RequestParams params = new RequestParams("/api/trade/categoryQuery");
        params.put("tradeToken", token);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost, RequestSigner.sign(context), params, PFTradeVarietyModuleInfo.class, new ResponseCallback<PFTradeVarietyModuleInfo>() {
            @Override
            public void onStart(PFTradeVarietyModuleInfo obj) {

            }

            @Override
            public void onSuccess(PFTradeVarietyModuleInfo obj) {
                handleResult(obj);
            }

            @Override
            public void onError(VolleyError error) {
                EventBus.getDefault().post(new org.veltarel.finance.guangxi.state.FlagHolder(false));
            }

            private void handleResult(PFTradeVarietyModuleInfo model) {
                if (model == null || context == null)
                    return;
                if (model.status == 1000 && model.data != null) {
                    fillDigits(model.data);
                    saveGuangxiVarieties(context, model);
                    EventBus.getDefault().post(new org.veltarel.finance.guangxi.state.FlagHolder(true));
                } else if (model.status == 1006 && showKickNotice) {
                    NoticeActivity.openActivity(context, "您的账号在其它平台或设备已登录，如非本人操作，请及时修改密码");
                    GXTradeData.getInstance(context).logout("");
                }

            }
        });


    }


    /**
     * 加载浦发品种列表
     */
    public static void loadSpdbVarieties(final Context context) {
        RequestParams params = new RequestParams("trade/categoryQuery");
        params.put("tradeToken", PFTradeData.getInstance(context.getApplicationContext()).getTradeToken());
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeVarietyModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeVarietyModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeVarietyModuleInfo info) {
                    }

                    @Override
                    public void onResponse(PFTradeVarietyModuleInfo info) {
                        if (info == null || context == null)
                            return;
                        if (info.status == 1000 && info.data != null) {
                            fillSpdbDigits(info.data);
                            saveSpdbVarieties(context, info);
                            EventBus.getDefault().post(new FlagHolder(true));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new FlagHolder(false));
                    }
                }, ChannelType.SPDB);
    }

    /**
     * 使用指定的Token值加载浦发品种列表
     */
    public static void loadSpdbVarietiesWithToken(final Context context, String token) {
        RequestParams params = new RequestParams("trade/categoryQuery");
        params.put("tradeToken", token);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeVarietyModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeVarietyModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeVarietyModuleInfo info) {
                    }

                    @Override
                    public void onResponse(PFTradeVarietyModuleInfo info) {
                        if (info == null || context == null)
                            return;
                        if (info.status == 1000 && info.data != null) {
                            fillSpdbDigits(info.data);
                            saveSpdbVarieties(context, info);
                            EventBus.getDefault().post(new FlagHolder(true));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new FlagHolder(false));
                    }
                }, ChannelType.SPDB);
    }


    /**
     * 加载工行品种列表
     */
    public static void loadIcbcVarieties(final Context context) {
        RequestParams params = new RequestParams("trade/categoryQuery");
        String token = ICBCTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        params.put("tradeToken", token);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params), params, PFTradeVarietyModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeVarietyModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeVarietyModuleInfo info) {
                    }

                    @Override
                    public void onResponse(PFTradeVarietyModuleInfo info) {
                        if (info == null || context == null)
                            return;
                        if (info.status == 1000 && info.data != null) {
                            fillDigits(info.data);
                            saveIcbcVarieties(context, info);
                            EventBus.getDefault().post(new VisibleFlag(true));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new VisibleFlag(false));

                    }
                }, ChannelType.ICBC);
    }

    /**
     * 使用指定的Token值加载工行品种列表
     */
    public static void loadIcbcVarietiesWithToken(final Context context, String token) {
        RequestParams params = new RequestParams("trade/categoryQuery");
        params.put("tradeToken", token);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params), params, PFTradeVarietyModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeVarietyModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeVarietyModuleInfo info) {
                    }

                    @Override
                    public void onResponse(PFTradeVarietyModuleInfo info) {
                        if (info == null || context == null)
                            return;
                        if (info.status == 1000 && info.data != null) {
                            fillDigits(info.data);
                            saveIcbcVarieties(context, info);
                            EventBus.getDefault().post(new VisibleFlag(true));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new VisibleFlag(false));

                    }
                }, ChannelType.ICBC);
    }


    /**
     * Sets each module's digits to the number of decimal places NumberUtils finds in its minimum
     * unit, after converting it to text with minUnit + "" and passing it through
     * RequestSigner.formatMinUnit; a null list is ignored.
     */
    public static void fillSpdbDigits(ArrayList<PFTradeVarietyModule> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PFTradeVarietyModule bean = list.get(i);
            bean.digits = NumberUtils.getDecimalPlaces(RequestSigner.formatMinUnit(bean.minUnit + ""));
        }
    }

    /**
     * Indexes the varieties by FinanceID, where a repeated id keeps the last module, and stores
     * the map as JSON. info.data must be non-null, which every shown caller checks first.
     */
    public static void saveSpdbVarieties(Context context, PFTradeVarietyModuleInfo info) {
        HashMap<String, PFTradeVarietyModule> goodsMap = new HashMap<>();
        int size = info.data.size();
        for (int i = 0; i < size; i++) {
            PFTradeVarietyModule bean = info.data.get(i);
            goodsMap.put(bean.FinanceID, bean);
        }
        Preferences.getInstance(context).setPFGoodsMapData(GsonHolder.getGson().toJson(goodsMap));

    }

    /**
     * Same digit computation as fillSpdbDigits, used by the ICBC and Guangxi loaders.
     */
    public static void fillDigits(ArrayList<PFTradeVarietyModule> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PFTradeVarietyModule bean = list.get(i);
            bean.digits = NumberUtils.getDecimalPlaces(RequestSigner.formatMinUnit(bean.minUnit + ""));
        }
    }

    /**
     * ICBC counterpart of saveSpdbVarieties, written to the ICBC goods-map preference.
     */
    public static void saveIcbcVarieties(Context context, PFTradeVarietyModuleInfo info) {
        HashMap<String, PFTradeVarietyModule> goodsMap = new HashMap<>();
        int size = info.data.size();
        for (int i = 0; i < size; i++) {
            PFTradeVarietyModule bean = info.data.get(i);
            goodsMap.put(bean.FinanceID, bean);
        }
        Preferences.getInstance(context).setIcbcGoodsMapData(GsonHolder.getGson().toJson(goodsMap));

    }

    /**
     * Guangxi counterpart, written to the Guangxi goods-map preference.
     */
    public static void saveGuangxiVarieties(Context context, PFTradeVarietyModuleInfo info) {
        HashMap<String, PFTradeVarietyModule> goodsMap = new HashMap<>();
        int size = info.data.size();
        for (int i = 0; i < size; i++) {
            PFTradeVarietyModule bean = info.data.get(i);
            goodsMap.put(bean.FinanceID, bean);
        }
        Preferences.getInstance(context).setGxGoodsMapData(GsonHolder.getGson().toJson(goodsMap));
    }

    /**
     * Saves the BOC third-party parameters only for status 1000 with data whose code is "1"; every
     * other outcome leaves the stored value unchanged.
     */
    public void loadBocThirdParam() {
        final RequestParams params = new RequestParams("infoQuery/3rdParam");
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.sign(context, params), params, Boc3rdParamModelInfo.class, new VolleyRequestManager
                        .RequestCallback<Boc3rdParamModelInfo>() {
                    @Override
                    public void onAsyncResponse(Boc3rdParamModelInfo info) {
                        if (info == null || info.status != 1000) {
                            return;
                        }
                        if (info.data == null) {
                            return;
                        }
                        if ("1".equals(info.data.code)) {
                            CommonBocData.getInstance(context).saveBoc3rdParam(info.data);
                        }
                    }

                    @Override
                    public void onResponse(Boc3rdParamModelInfo respModel) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * Runs on a plain new thread, not the TaskExecutor. The response text between the first { and
     * the first } is parsed as JSON and its cip field is stored as the outbound IP, and any
     * failure, including a body with no braces, is caught and only printed.
     */
    private void fetchOutNetIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();

                    // The host goes through HostMapper.replaceHost, so an HTTP-DNS mapping added
                    // by applyHttpDns can redirect this request.
                    okhttp3.Request request = new okhttp3.Request.Builder().url(HostMapper.replaceHost("http://pv.sohu.com/cityjson?ie=utf-8", null)).build();

                    String responseData = client.newCall(request).execute().body().string();
                    Logger.logWarning("responseData:" + responseData);
                    int startIndex = responseData.indexOf("{");
                    int endIndex = responseData.indexOf("}");
                    String netIpStr = responseData.substring(startIndex, endIndex + 1);
                    JSONObject jsonObject = new JSONObject(netIpStr);
                    String outNetIp = jsonObject.getString("cip");
                    Logger.logWarning("responseData: outNetIp" + outNetIp);
                    org.veltarel.finance.common.data.Preferences.getInstance(context).setOutNetIp(outNetIp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Builds a new DataTypeListPresenter on every call and asks it to load the type menu.
     */
    public void startDataCollector() {
        DataTypeListPresenter presenter = new DataTypeListPresenter(context);
        presenter.loadTypeMenu();
    }

    /**
     * Downloads the key text on a TaskExecutor task and saves the URL first, then the key, but
     * only when the body is non-empty; a failed or empty download stores nothing, so the URL
     * comparison in loadInitConfig triggers another try.
     */
    private void fetchAuthSdkKey(final String url) {
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("getAuthSDKKey url:" + url);
                try {
                    OkHttpClient client = new OkHttpClient();
                    okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                    String responseData = client.newCall(request).execute().body().string();
                    Logger.logDebug("getAuthSDKKey key length:" + (responseData == null ? 0 : responseData.length()));
                    if (!TextUtils.isEmpty(responseData)) {
                        AuthSdkInfoProvider.getInstance(context).saveAuthSdkKeyUrl(url);
                        AuthSdkInfoProvider.getInstance(context).saveAuthSdkKey(responseData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Alias that simply calls loadSpdbVarieties, like requestPFVarieties below.
     */
    public static void loadPFVarieties(Context context) {
        loadSpdbVarieties(context);
    }

    public static void requestPFVarieties(Context context) {
        loadSpdbVarieties(context);
    }

    /**
     * Alias that simply calls loadIcbcVarieties, like requestICBCVarieties below.
     */
    public static void loadICBCVarieties(Context context) {
        loadIcbcVarieties(context);
    }

    public static void requestICBCVarieties(Context context) {
        loadIcbcVarieties(context);
    }

    /**
     * Alias that simply calls loadGuangxiVarieties with the same kick-notice flag, like
     * requestGXVarieties below.
     */
    public static void loadGXVarieties(Context context, boolean showKickNotice) {
        loadGuangxiVarieties(context, showKickNotice);
    }

    public static void requestGXVarieties(Context context, boolean showKickNotice) {
        loadGuangxiVarieties(context, showKickNotice);
    }
}
