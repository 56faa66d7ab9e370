/*
 * Stores and reads app settings as key-value pairs through the inherited sharedPreferences reader
 * and editor, all reached through one shared instance from getInstance. Most setters put one value
 * under a fixed string key and then save it, through applyChanges, a direct apply, or commit. The
 * matching getter reads the same key and gives a default when nothing is stored. Some keys carry a
 * suffix such as a trade id, tag, day or tab, so one method covers many entries. Objects, lists,
 * sets and maps are saved as JSON or comma-joined text and parsed back on reading, and a few
 * device checks probe once, cache the result and answer from the cache afterwards.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ellalix.cache.BasePreferences;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.IMLoginBean;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * Every setter writes through the one inherited editor field and every getter reads the inherited
 * sharedPreferences field, so a key string used by a setter must match its getter exactly or
 * stored values are silently not found.
 */
public class Preferences extends BasePreferences {

    /**
     * Context from the first getInstance call; probeLightSensor uses it to reach the sensor
     * service.
     */
    private Context context;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Preferences instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards, so the
     * context passed on any later call is ignored and the first caller's context is the one kept.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    private Preferences(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Read back by isScreenshotOpen, which returns true when this has never been called.
     */
    public void setScreenshotOpen(boolean isScreenshotOpen) {
        editor.putBoolean("isScreenshotOpen", isScreenshotOpen);
        applyChanges();
    }

    /**
     * Uses commit, which writes synchronously, rather than applyChanges; getAppChannel returns an
     * empty string until this has run.
     */
    public void setAppChannel(String appChannel) {
        editor.putString("app_channel", appChannel);
        editor.commit();
    }

    public String getAppChannel() {
        return sharedPreferences.getString("app_channel", "");
    }

    /**
     * The default is true, so the flag counts as open on a fresh install.
     */
    public boolean isScreenshotOpen() {
        return sharedPreferences.getBoolean("isScreenshotOpen", true);
    }

    /**
     * Read back by isDynamicUrl, which defaults to false.
     */
    public void setDynamicUrl(boolean dynamicUrl) {
        editor.putBoolean("dynamic_url", dynamicUrl);
        applyChanges();
    }

    public void setChannelDetail(String channelDetail) {
        editor.putString("CHANNEL_DETAIL", channelDetail);
        applyChanges();
    }

    /**
     * 设置交易圈地址
     */
    public void setTradeCircleUrl(String tradeCircleUrl) {
        editor.putString("TRADECIRCLE_URL", tradeCircleUrl);
        applyChanges();
    }

    /**
     * Like the other URL setters in this run, this stores the string as given, with no checking,
     * under an upper-case key that the matching getter reads with an empty-string default.
     */
    public void setMasterUrl(String masterServerUrl) {
        editor.putString("MASTER_URL", masterServerUrl);
        applyChanges();
    }

    /**
     * 设置广告位地址
     */
    public void setAdvertisingUrl(String advertisementUrl) {
        editor.putString("ADVERTISING_URL", advertisementUrl);
        applyChanges();
    }

    /**
     * 设置日志上传地址
     */
    public void setLogUpload(String logServerUrl) {
        editor.putString("LOG_UPLOAD", logServerUrl);
        applyChanges();
    }

    /**
     * 设置消息用户
     */
    public void setMsgUser(String msgUser) {
        editor.putString("MSG_USER", msgUser);
        applyChanges();
    }

    public void setClusteringSearchUrl(String clusterUrl) {
        editor.putString("CLUSTERING_SEARCH_URL", clusterUrl);
        applyChanges();
    }

    public void setQuotesUrl(String quotesUrl) {
        editor.putString("QUOTES_URL", quotesUrl);
        applyChanges();
    }

    public void setMockUrl(String mockUrl) {
        editor.putString("MOCK_URL", mockUrl);
        applyChanges();
    }

    public void setDataUrl(String dataUrl) {
        editor.putString("DATA_URL", dataUrl);
        applyChanges();
    }

    /**
     * Stores the boolean isSandBox, not a URL string, under the TRANSFER_URL key.
     */
    public void setTransferUrl(boolean isSandBox) {
        editor.putBoolean("TRANSFER_URL", isSandBox);
        applyChanges();
    }

    public void setOpenAccount(String mockAccountUrl) {
        editor.putString("OPEN_ACCOUNT", mockAccountUrl);
        applyChanges();
    }

    public void setTradeUrl(String tradeUrl) {
        editor.putString("TRADE_URL", tradeUrl);
        applyChanges();
    }

    public void setTdTradeUrl(String tdTradeUrl) {
        editor.putString("TD_TRADE_URL", tdTradeUrl);
        applyChanges();
    }

    public void setIcbcTdTradeUrl(String icbcTdTradeUrl) {
        editor.putString("ICBC_TD_TRADE_URL", icbcTdTradeUrl);
        applyChanges();
    }

    public void setBocTdTradeUrl(String bocTdTradeUrl) {
        editor.putString("BOC_TD_TRADE_URL", bocTdTradeUrl);
        applyChanges();
    }

    public void setTdBankListUrl(String bankListUrl) {
        editor.putString("TD_BANK_LIST_URL", bankListUrl);
        applyChanges();
    }

    /**
     * Boolean flag under KOUDAI_DEBUG; saved through applyChanges like the URL setters.
     */
    public void setKoudaiDebug(boolean isKoudaiDebug) {
        editor.putBoolean("KOUDAI_DEBUG", isKoudaiDebug);
        applyChanges();
    }

    public void setUserWebUrl(String userWebUrl) {
        editor.putString("USER_WEB_URL", userWebUrl);
        applyChanges();
    }

    public void setLivingUrl(String livingUrl) {
        editor.putString("LIVING_URL", livingUrl);
        applyChanges();
    }

    /**
     * Read by isDynSaveUrl, whose default is true.
     */
    public void setDynSaveUrl(boolean dyn_save_url) {
        editor.putBoolean("dyn_save_url", dyn_save_url);
        applyChanges();
    }

    public void setFuturesUrl(String futuresUrl) {
        editor.putString("FUTURES_URL", futuresUrl);
        applyChanges();
    }

    public void setKlineUrl(String klineUrl) {
        editor.putString("KLINE_URL", klineUrl);
        applyChanges();
    }

    /**
     * Returns true until setDynSaveUrl(false) has been stored.
     */
    public boolean isDynSaveUrl() {
        return sharedPreferences.getBoolean("dyn_save_url", true);
    }

    /**
     * Whether DynamicUrlActivity has chosen the server bases (the saved ones are read back at start).
     */
    public boolean isDynamicUrl() {
        return sharedPreferences.getBoolean("dynamic_url", false);
    }

    /**
     * Every URL getter returns an empty string, never null, for a key that was never set, so
     * callers should test with isEmpty rather than a null check.
     */
    public String getTradeCircleUrl() {
        return sharedPreferences.getString("TRADECIRCLE_URL", "");
    }

    public String getMasterUrl() {
        return sharedPreferences.getString("MASTER_URL", "");
    }

    public String getAdvertisingUrl() {
        return sharedPreferences.getString("ADVERTISING_URL", "");
    }

    public String getLogUpload() {
        return sharedPreferences.getString("LOG_UPLOAD", "");
    }

    public String getMsgUser() {
        return sharedPreferences.getString("MSG_USER", "");
    }

    public String getClusteringSearchUrl() {
        return sharedPreferences.getString("CLUSTERING_SEARCH_URL", "");
    }

    public String getQuotesUrl() {
        return sharedPreferences.getString("QUOTES_URL", "");
    }

    public String getUserWebUrl() {
        return sharedPreferences.getString("USER_WEB_URL", "");
    }

    public String getTdTradeUrl() {
        return sharedPreferences.getString("TD_TRADE_URL", "");
    }

    public String getIcbcTdTradeUrl() {
        return sharedPreferences.getString("ICBC_TD_TRADE_URL", "");
    }

    public String getBocTdTradeUrl() {
        return sharedPreferences.getString("BOC_TD_TRADE_URL", "");
    }

    public String getTdBankListUrl() {
        return sharedPreferences.getString("TD_BANK_LIST_URL", "");
    }

    public String getOpenAccount() {
        return sharedPreferences.getString("OPEN_ACCOUNT", "");
    }

    public String getTradeUrl() {
        return sharedPreferences.getString("TRADE_URL", "");
    }

    public String getLivingUrl() {
        return sharedPreferences.getString("LIVING_URL", "");
    }

    public String getFuturesUrl() {
        return sharedPreferences.getString("FUTURES_URL", "");
    }

    public String getKlineUrl() {
        return sharedPreferences.getString("KLINE_URL", "");
    }

    /**
     * Pairs with setXjyFuturesUrl further down; the key string is the same in both.
     */
    public String getXjyFuturesUrl() {
        return sharedPreferences.getString("XJY_FUTURES_URL", "");
    }

    public String getMockUrl() {
        return sharedPreferences.getString("MOCK_URL", "");
    }

    public String getDataUrl() {
        return sharedPreferences.getString("DATA_URL", "");
    }

    public String getRateDecisionShareUrl() {
        return sharedPreferences.getString("RATE_DECISION_SHARE_URL", "");
    }

    public String getGuangXiServerUrl() {
        return sharedPreferences.getString("GUANG_XI_SERVER_URL", "");
    }

    public String getPayServerUrl() {
        return sharedPreferences.getString("PAY_SERVER_URL", "");
    }

    public String getTradeAnalyseUrl() {
        return sharedPreferences.getString("TRADE_ANALYSE_URL", "");
    }

    public String getMt4NettyServerUrl() {
        return sharedPreferences.getString("MT4_NETTY_SERVER_URL", "");
    }

    public String getMt4ServerUrl() {
        // The key has a double underscore, and setMt4ServerUrl writes the same spelling; changing
        // one side alone would make stored values unreadable. The same holds for the TALENT__ and
        // PORTFOLIO__ keys.
        return sharedPreferences.getString("MT4__SERVER_URL", "");
    }

    public String getTalentServerUrl() {
        return sharedPreferences.getString("TALENT__SERVER_URL", "");
    }

    public String getPortfolioServerUrl() {
        return sharedPreferences.getString("PORTFOLIO__SERVER_URL", "");
    }

    public void setXjyFuturesUrl(String xjyFuturesUrl) {
        editor.putString("XJY_FUTURES_URL", xjyFuturesUrl);
        applyChanges();
    }

    /**
     * 利率决议分享链接
     */
    public void setRateDecisionShareUrl(String url) {
        editor.putString("RATE_DECISION_SHARE_URL", url);
        applyChanges();
    }

    public void setGuangXiServerUrl(String url) {
        editor.putString("GUANG_XI_SERVER_URL", url);
        applyChanges();
    }

    /**
     * 添加支付地址
     */
    public void setPayServerUrl(String url) {
        editor.putString("PAY_SERVER_URL", url);
        applyChanges();
    }

    public void setTradeAnalyseUrl(String url) {
        editor.putString("TRADE_ANALYSE_URL", url);
        applyChanges();
    }

    public void setMt4NettyServerUrl(String url) {
        editor.putString("MT4_NETTY_SERVER_URL", url);
        applyChanges();
    }

    public void setMt4ServerUrl(String url) {
        editor.putString("MT4__SERVER_URL", url);
        applyChanges();
    }

    public void setTalentServerUrl(String url) {
        editor.putString("TALENT__SERVER_URL", url);
        applyChanges();
    }

    public void setPortfolioServerUrl(String url) {
        editor.putString("PORTFOLIO__SERVER_URL", url);
        applyChanges();
    }

    /**
     * When nothing is stored, the default is four reasons joined by '&' in one string. A stored
     * value replaces the whole list, not one reason.
     */
    public String getCustomServiceEvaluationBadReason() {
        return sharedPreferences.getString("custom_service_evaluation_bad_reason",
                "回复太慢&对业务不了解&服务态度差&问题没有得到解决");
    }

    /**
     * The string passed as id becomes the full value returned by
     * getCustomServiceEvaluationBadReason.
     */
    public void setCustomServiceEvaluationBadReason(String id) {
        editor.putString("custom_service_evaluation_bad_reason", id);
        applyChanges();
    }

    /**
     * 设置环信聊天记录 客户满意度评分数据
     */
    public void setHxCustomerServiceEvaluation(ConfigListModule data) {
        // A null argument writes nothing, so the JSON stored earlier stays and the getter keeps
        // returning it.
        if (data != null) {
            editor.putString("gjs_hx_customer_service_evaluation", GsonHolder.getGson().toJson(data));
        }
        applyChanges();
    }

    /**
     * 获得环信聊天记录 客户满意度评分数据
     */
    public ConfigListModule getHxCustomerServiceEvaluation() {
        // An empty default means "never set"; the getter then returns null, not an empty module.
        String data = sharedPreferences.getString("gjs_hx_customer_service_evaluation", "");
        if (!TextUtils.isEmpty(data)) {
           return GsonHolder.getGson().fromJson(data, ConfigListModule.class);
        }
        return null;

    }

    public void setImMLogin(String tag, IMLoginBean data) {
        // The key is "im_m_" plus tag, so each tag has its own entry, separate from the "im_d_"
        // entries. A null tag concatenates to the text "null", giving key "im_m_null".
        editor.putString("im_m_" + tag, GsonHolder.getGson().toJson(data));
        applyChanges();
    }

    public IMLoginBean getImMLogin(String tag) {
        // The default is null, and TextUtils.isEmpty treats null and "" alike, so a missing entry
        // returns null.
        String data = sharedPreferences.getString("im_m_" + tag, null);
        if (!TextUtils.isEmpty(data)) {
            return GsonHolder.getGson().fromJson(data, IMLoginBean.class);
        }
        return null;

    }


    public void setImDLogin(String tag, IMLoginBean data) {
        // Same scheme as setImMLogin but with the "im_d_" prefix; the two families never share
        // keys.
        editor.putString("im_d_" + tag, GsonHolder.getGson().toJson(data));
        applyChanges();
    }

    public IMLoginBean getImDLogin(String tag) {
        String data = sharedPreferences.getString("im_d_" + tag, null);
        if (!TextUtils.isEmpty(data)) {
            return GsonHolder.getGson().fromJson(data, IMLoginBean.class);
        }
        return null;
    }

    public void setImKefuImei(KfBean data) {
        // One fixed key with no tag, so each call replaces the previous bean.
        editor.putString("im_kefu_imei", GsonHolder.getGson().toJson(data));
        applyChanges();
    }

    public KfBean getImKefuImei() {
        String data = sharedPreferences.getString("im_kefu_imei", null);
        if (!TextUtils.isEmpty(data)) {
            return GsonHolder.getGson().fromJson(data, KfBean.class);
        }
        return null;
    }

    public void setWaitTime(boolean isVisible) {
        editor.putBoolean("wait_time", isVisible);
        // Calls apply directly instead of applyChanges.
        editor.apply();
    }

    public boolean isWaitTime() {
        return sharedPreferences.getBoolean("wait_time", false);
    }

    /**
     * commit writes synchronously; getAutoRefreshTime falls back to 5 when unset.
     */
    public void setAutoRefreshTime(int autoRefreshTime) {
        editor.putInt("auto_refresh_time", autoRefreshTime);
        editor.commit();
    }

    public int getAutoRefreshTime() {
        return sharedPreferences.getInt("auto_refresh_time", 5);
    }

    public void setGoldenSectionShown(boolean isShown, String tradeId) {
        // Per-trade key: tradeId "A1" gives key "is_show_golden_section_A1"; unknown ids read back
        // as false.
        editor.putBoolean("is_show_golden_section_" + tradeId, isShown);
        applyChanges();
    }

    public boolean isGoldenSectionShown(String tradeId) {
        return sharedPreferences.getBoolean("is_show_golden_section_" + tradeId, false);
    }

    public void setGoldenSectionHigh(String tradeId, float high) {
        // High and low use separate keys per trade, and each reads back as 0f when unset, so 0f
        // cannot be told apart from "never stored".
        editor.putFloat("golden_section_high_" + tradeId, high);
        applyChanges();
    }

    public float getGoldenSectionHigh(String tradeId) {
        return sharedPreferences.getFloat("golden_section_high_" + tradeId, 0f);
    }

    public void setGoldenSectionLow(String tradeId, float low) {
        editor.putFloat("golden_section_low_" + tradeId, low);
        applyChanges();
    }

    public float getGoldenSectionLow(String tradeId) {
        return sharedPreferences.getFloat("golden_section_low_" + tradeId, 0f);
    }

    /**
     * Both chart-help flags default to true in their getters, so help counts as showing until
     * false is saved; both use commit.
     */
    public void setShowTradeChartHelp1(boolean isShow) {
        editor.putBoolean("show_trade_chart_help1", isShow);
        editor.commit();
    }

    public boolean isShowTradeChartHelp1() {
        return sharedPreferences.getBoolean("show_trade_chart_help1", true);
    }

    public void setShowTradeChartHelp2(boolean isShow) {
        editor.putBoolean("show_trade_chart_help2", isShow);
        editor.commit();
    }

    public boolean isShowTradeChartHelp2() {
        return sharedPreferences.getBoolean("show_trade_chart_help2", true);
    }


    /**
     * The MACD getters default to 26 (long), 12 (short) and 9 (signal) when no value is stored.
     */
    public void setMacdLongPeriod(int period) {
        editor.putInt("macd_long_period", period);
        editor.apply();
    }

    public int getMacdLongPeriod() {
        return sharedPreferences.getInt("macd_long_period", 26);
    }

    public void setMacdShortPeriod(int period) {
        editor.putInt("macd_short_period", period);
        editor.apply();
    }

    public int getMacdShortPeriod() {
        return sharedPreferences.getInt("macd_short_period", 12);
    }

    public void setMacdSignalPeriod(int period) {
        editor.putInt("macd_signal_period", period);
        editor.apply();
    }

    public int getMacdSignalPeriod() {
        return sharedPreferences.getInt("macd_signal_period", 9);
    }

    /**
     * The Bollinger count defaults to 20 in getBollPeriodsCount.
     */
    public void setBollPeriodsCount(int period) {
        editor.putInt("boll_periods_count", period);
        editor.apply();
    }

    public int getBollPeriodsCount() {
        return sharedPreferences.getInt("boll_periods_count", 20);
    }

    /**
     * Three separate KDJ keys; the getters default to 9, 3 and 3 in that order.
     */
    public void setKdjPeriodsCount(int period) {
        editor.putInt("kdj_periods_count", period);
        editor.apply();
    }

    public void setKdjPeriodsCount2(int period) {
        editor.putInt("kdj_periods_count_2", period);
        editor.apply();
    }

    public void setKdjPeriodsCount3(int period) {
        editor.putInt("kdj_periods_count_3", period);
        editor.apply();
    }

    public int getKdjPeriodsCount() {
        return sharedPreferences.getInt("kdj_periods_count", 9);
    }

    public int getKdjPeriodsCount2() {
        return sharedPreferences.getInt("kdj_periods_count_2", 3);
    }

    public int getKdjPeriodsCount3() {
        return sharedPreferences.getInt("kdj_periods_count_3", 3);
    }

    /**
     * RSI1
     */
    public void setRsiPeriodsCount1(int period) {
        editor.putInt("rsi_periods_count_1", period);
        editor.apply();
    }

    /**
     * RSI defaults: 7 for the first count and 14 for the second.
     */
    public int getRsiPeriodsCount1() {
        return sharedPreferences.getInt("rsi_periods_count_1", 7);
    }

    /**
     * RSI2
     */
    public void setRsiPeriodsCount2(int period) {
        editor.putInt("rsi_periods_count_2", period);
        editor.apply();
    }

    public int getRsiPeriodsCount2() {
        return sharedPreferences.getInt("rsi_periods_count_2", 14);
    }

    /**
     * The default depends on day: 1→5, 2→10, 4→30, 5→60, 6→120, 7→250, 8→500, and any other day, 3
     * included, keeps the initial 20. A stored "sma_periods_count_"+day value overrides it; day 3
     * unset returns 20.
     */
    public int getSmaPeriodsCount(int day) {
        int defPeriod = 20;
        switch (day) {
            case 1:
                defPeriod = 5;
                break;
            case 2:
                defPeriod = 10;
                break;
            case 4:
                defPeriod = 30;
                break;
            case 5:
                defPeriod = 60;
                break;
            case 6:
                defPeriod = 120;
                break;
            case 7:
                defPeriod = 250;
                break;
            case 8:
                defPeriod = 500;
                break;
        }
        return sharedPreferences.getInt("sma_periods_count_" + day, defPeriod);
    }

    /**
     * Days 1, 2 and 3 count as checked when nothing is stored; every other day counts as
     * unchecked.
     */
    public boolean isSmaChecked(int day) {
        boolean checked = day == 1
                || day == 2
                || day == 3;
        return sharedPreferences.getBoolean("sma_checked_" + day, checked);
    }

    public void setSmaChecked(int day, boolean checked) {
        editor.putBoolean("sma_checked_" + day, checked);
        editor.apply();
    }

    public void setSmaPeriodsCount(int day, int period) {
        // Only periods from 1 to 500 inclusive are stored as given. Anything else stores the day's
        // default from the same table as getSmaPeriodsCount. For example, day 5 with period 0
        // stores 60. The two tables must be changed together.
        if (period >= 1 && period <= 500) {
            editor.putInt("sma_periods_count_" + day, period);
        } else {
            int defPeriod = 20;
            switch (day) {
                case 1:
                    defPeriod = 5;
                    break;
                case 2:
                    defPeriod = 10;
                    break;
                case 4:
                    defPeriod = 30;
                    break;
                case 5:
                    defPeriod = 60;
                    break;
                case 6:
                    defPeriod = 120;
                    break;
                case 7:
                    defPeriod = 250;
                    break;
                case 8:
                    defPeriod = 500;
                    break;
            }
            editor.putInt("sma_periods_count_" + day, defPeriod);
        }
        editor.apply();
    }

    /**
     * EMA defaults in the getters are 5, 10 and 20 for the three counts.
     */
    public void setEmaPeriodsCount1(int period) {
        editor.putInt("ema_periods_count_1", period);
        editor.apply();
    }

    public int getEmaPeriodsCount1() {
        return sharedPreferences.getInt("ema_periods_count_1", 5);
    }

    public void setEmaPeriodsCount2(int period) {
        editor.putInt("ema_periods_count_2", period);
        editor.apply();
    }

    public int getEmaPeriodsCount2() {
        return sharedPreferences.getInt("ema_periods_count_2", 10);
    }

    public void setEmaPeriodsCount3(int period) {
        editor.putInt("ema_periods_count_3", period);
        editor.apply();
    }

    public int getEmaPeriodsCount3() {
        return sharedPreferences.getInt("ema_periods_count_3", 20);
    }

    /**
     * The ENV getters default to 14 for the main count and 1 for the second key.
     */
    public void setEnvPeriodsCount(int period) {
        editor.putInt("env_periods_count", period);
        editor.apply();
    }

    public int getEnvPeriodsCount() {
        return sharedPreferences.getInt("env_periods_count", 14);
    }

    public void setEnvPeriodsCount1(int period) {
        editor.putInt("env_periods_count_1", period);
        editor.apply();
    }

    public int getEnvPeriodsCount1() {
        return sharedPreferences.getInt("env_periods_count_1", 1);
    }

    /**
     * WR defaults to 14, VR to 26 and CCI to 14 in their getters.
     */
    public void setWrPeriodsCount(int period) {
        editor.putInt("wr_periods_count", period);
        editor.apply();
    }

    public int getWrPeriodsCount() {
        return sharedPreferences.getInt("wr_periods_count", 14);
    }

    public void setVrPeriodsCount(int period) {
        editor.putInt("vr_periods_count", period);
        editor.apply();
    }

    public int getVrPeriodsCount() {
        return sharedPreferences.getInt("vr_periods_count", 26);
    }

    public void setCciPeriodsCount(int period) {
        editor.putInt("cci_periods_count", period);
        editor.apply();
    }

    public int getCciPeriodsCount() {
        return sharedPreferences.getInt("cci_periods_count", 14);
    }

    /**
     * The three bias keys default to 6, 12 and 24; the getters for the second and third sit after
     * the BBI methods.
     */
    public void setBiasPeriodsCount1(int period) {
        editor.putInt("bias_periods_count_1", period);
        editor.apply();
    }

    public void setBiasPeriodsCount2(int period) {
        editor.putInt("bias_periods_count_2", period);
        editor.apply();
    }

    public void setBiasPeriodsCount3(int period) {
        editor.putInt("bias_periods_count_3", period);
        editor.apply();
    }

    public int getBiasPeriodsCount1() {
        return sharedPreferences.getInt("bias_periods_count_1", 6);
    }

    /**
     * The four BBI counts default to 3, 6, 12 and 24 in their getters.
     */
    public void setBbiPeriodsCount1(int period) {
        editor.putInt("bbi_periods_count_1", period);
        editor.apply();
    }

    public void setBbiPeriodsCount2(int period) {
        editor.putInt("bbi_periods_count_2", period);
        editor.apply();
    }

    public void setBbiPeriodsCount3(int period) {
        editor.putInt("bbi_periods_count_3", period);
        editor.apply();
    }

    public void setBbiPeriodsCount4(int period) {
        editor.putInt("bbi_periods_count_4", period);
        editor.apply();
    }

    public int getBbiPeriodsCount1() {
        return sharedPreferences.getInt("bbi_periods_count_1", 3);
    }

    public int getBbiPeriodsCount2() {
        return sharedPreferences.getInt("bbi_periods_count_2", 6);
    }

    public int getBbiPeriodsCount3() {
        return sharedPreferences.getInt("bbi_periods_count_3", 12);
    }

    public int getBbiPeriodsCount4() {
        return sharedPreferences.getInt("bbi_periods_count_4", 24);
    }

    public int getBiasPeriodsCount2() {
        return sharedPreferences.getInt("bias_periods_count_2", 12);
    }

    public int getBiasPeriodsCount3() {
        return sharedPreferences.getInt("bias_periods_count_3", 24);
    }

    /**
     * The SAR period, step and move value are all stored as ints and default to 4, 2 and 20.
     */
    public void setSarPeriodsCount(int period) {
        editor.putInt("sar_periods_count", period);
        editor.apply();
    }

    public void setSarStep(int step) {
        editor.putInt("sar_step", step);
        editor.apply();
    }

    public void setSarMoveValue(int move) {
        editor.putInt("sar_move_value", move);
        editor.apply();
    }

    public int getSarPeriodsCount() {
        return sharedPreferences.getInt("sar_periods_count", 4);
    }

    public int getSarStep() {
        return sharedPreferences.getInt("sar_step", 2);
    }

    public int getSarMoveValue() {
        return sharedPreferences.getInt("sar_move_value", 20);
    }


    public void setSupportIndicator(int indicatorType) {
        editor.putInt("support_indicator", indicatorType);
        editor.apply();
    }

    /**
     * Returns 0 when no indicator type has been saved.
     */
    public int getSupportIndicator() {
        return sharedPreferences.getInt("support_indicator", 0);
    }

    public void setSelectRate(HashSet<Float> rates, String guid) {
        // Joins the floats with commas, putting a separator before every element except the first,
        // so there is no trailing comma. For example, {0.5, 0.618} becomes "0.5,0.618", though
        // HashSet order is not fixed. An empty set stores "", which getSelectRate reads back as an
        // empty set.
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Float rate : rates) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(rate);
            index++;
        }
        editor.putString("select_rate_" + guid, sb.toString());
        editor.commit();
    }

    public HashSet<Float> getSelectRate(String guid) {
        // When nothing is stored for this guid, the default text is "0.191,0.382,0.5,0.618,0.809",
        // built by concatenating float literals.
        String defValue = 0.191f + "," + 0.382f + "," + 0.5f + "," + 0.618f + "," + 0.809f;
        String rates = sharedPreferences.getString("select_rate_" + guid, defValue);
        // Splitting "" yields one empty piece, which the isEmpty check skips, so an empty stored
        // string gives an empty set, not the defaults.
        String[] ds = rates.split(",");
        HashSet<Float> result = new HashSet<>();
        for (int i = 0; i < ds.length; i++) {
            if (TextUtils.isEmpty(ds[i])) {
                continue;
            }
            result.add((float) RequestSigner.toDouble(ds[i]));
        }

        return result;
    }

    /**
     * The praise flag and both praise times use commit; the times read back as 0 when unset.
     */
    public void setPraise(boolean isPraise) {
        editor.putBoolean("PRAISE", isPraise);
        editor.commit();
    }

    public boolean isPraise() {
        return sharedPreferences.getBoolean("PRAISE", false);
    }

    public void setPraiseTime(long praiseTime) {
        editor.putLong("praise_time", praiseTime);
        editor.commit();
    }

    public long getPraiseTime() {
        return sharedPreferences.getLong("praise_time", 0);
    }

    public void setServerPraiseTime(long serverPraiseTime) {
        editor.putLong("server_praise_time", serverPraiseTime);
        editor.commit();
    }

    public long getServerPraiseTime() {
        return sharedPreferences.getLong("server_praise_time", 0);
    }

    //0:有环境光传感器；1:没有环境光传感器
    private int probeLightSensor() {
        // Any exception during the lookup is logged and the method returns 0, the same answer as
        // finding a sensor.
        try {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_LIGHT);

            if (sensors != null && sensors.size() >= 1) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            Logger.logDebug("Emulator:" + e.getMessage());
            return 0;
        }
    }

    public boolean hasLightSensor() {
        // -1 marks "not probed yet": the first call probes, caches 0 or 1 under HAS_LIGHT_SENSOR,
        // and later calls answer from the cache without touching the sensor service.
        int lightSensor = sharedPreferences.getInt("HAS_LIGHT_SENSOR", -1);
        if (lightSensor == -1) {
            lightSensor = probeLightSensor();
            editor.putInt("HAS_LIGHT_SENSOR", lightSensor);
            applyChanges();
        }
        return lightSensor == 0 ? true : false;
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and reads its output as UTF-8. Lines are
     * appended with no separator between them. On an IOException it logs and returns whatever was
     * read so far, possibly "". The process is destroyed in finally either way.
     */
    private String readCpuInfo() {
        StringBuilder result = new StringBuilder();
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                result.append(temp);
            }
            bufferedReader.close();
        } catch (IOException ex) {
            Logger.logDebug("Emulator:" + ex.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result.toString();
    }

    public boolean isX86Cpu() {
        // Output is cached under CPU_INFORMATION. An empty result is not treated as cached, so an
        // empty read is retried on the next call.
        String cpuInfo = sharedPreferences.getString("CPU_INFORMATION", "");
        if (TextUtils.isEmpty(cpuInfo)) {
            cpuInfo = readCpuInfo();
            editor.putString("CPU_INFORMATION", cpuInfo);
            applyChanges();
        }

        // A plain contains check on the joined text, so only the exact lowercase "intel" or "amd"
        // counts.
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 at the first listed name that exists as a File and 1 if none do, the same 0/1
     * meaning as probeLightSensor.
     */
    private int probeX86Files() {
        String[] x86Files = new String[]
                {
                        // a list of known x86 files
                        "ueventd.android_x86.rc",
                        "x86.prop",
                        "ueventd.ttVM_x86.rc",
                        "init.ttVM_x86.rc",
                        "fstab.ttVM_x86",
                        "fstab.vbox86",
                        "init.vbox86.rc",
                        "ueventd.vbox86.rc"
                };
        for (String file : x86Files) {
            File f = new File(file);
            if (f.exists()) {
                return 0;
            }
        }
        return 1;
    }

    public boolean isX86System() {
        // Same -1 caching as hasLightSensor: the file probe runs once and its 0 or 1 is stored
        // under IS_X86_SYSTEM.
        int isX86 = sharedPreferences.getInt("IS_X86_SYSTEM", -1);
        if (isX86 == -1) {
            isX86 = probeX86Files();
            editor.putInt("IS_X86_SYSTEM", isX86);
            applyChanges();
        }
        return isX86 == 0 ? true : false;
    }

    /**
     * Uses the context argument, not the stored field, for the lookup. The fetched value is cached
     * under ANDROID_ID, and an empty cache triggers a new lookup on the next call.
     */
    public String getAndroidId(Context context) {
        String androidId = sharedPreferences.getString("ANDROID_ID", "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            editor.putString("ANDROID_ID", androidId);
            applyChanges();
        }

        return androidId;
    }

    /**
     * 行情列表不忽略值为0的quoteId
     */
    public void setNotIgnoreZeroQuote(List<Integer> quoteId) {
        // A null list returns early, keeping whatever list was stored before.
        if (quoteId == null) {
            return;
        }
        editor.putString("NOT_IGNORE_ZERO_QUOTE", GsonHolder.getGson().toJson(quoteId));
        applyChanges();
    }

    /**
     * When unset, the default JSON "[305,306]" is parsed. If parsing throws, the assignment never
     * happens, so the original empty list is filled with 305 and 306 and returned instead.
     */
    public List<Integer> getNotIgnoreZeroQuote() {
        List<Integer> data = new ArrayList<>();
        //默认
        String defDate = "[305,306]";
        String quoteId = sharedPreferences.getString("NOT_IGNORE_ZERO_QUOTE", defDate);
        try {
            data = GsonHolder.getGson().fromJson(quoteId, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            data.clear();
            data.add(305);
            data.add(306);
        }
        return data;
    }

    /**
     * 保存一个页签的过期时间
     */
    public void setTabExpiry(String tab) {
        // Stores an absolute expiry time, 20 minutes ahead (1,200,000 ms). For example, a call at
        // t=0 stores 1200000.
        long curTime = System.currentTimeMillis() + 20 * 60 * 1000;
        editor.putLong("tab_" + tab, curTime);
        applyChanges();
    }

    /**
     * 判断这个tab是否过期
     */
    public boolean isTabExpired(String tab) {
        // An unset tab reads 0, so a tab never marked counts as expired. The test is strictly
        // greater, so at exactly the stored time it is not yet expired.
        long endTime = sharedPreferences.getLong("tab_" + tab, 0);
        return System.currentTimeMillis() > endTime;
    }

    /**
     * 设置类型是否是登录出去
     */
    public void setTypeIsLoginOut(boolean isLoginOutType) {
        // Read back by isLoginOutType, which defaults to false.
        editor.putBoolean("type_is_login_out", isLoginOutType);
        applyChanges();
    }

    /**
     * 判断这个类型是否是登录外
     */
    public boolean isLoginOutType() {
        return sharedPreferences.getBoolean("type_is_login_out", false);

    }

    /**
     * 提交修改：新系统异步 apply，旧系统 commit
     */
    private void applyChanges() {
        // setAppChannel, setAutoRefreshTime, the chart-help flags and the praise setters call
        // commit directly, and many indicator setters call apply directly, so not every write goes
        // through here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 外网ip的缓存
     */
    public void setOutNetIp(String outNetIp) {
        // getOutNetIp returns an empty string until a value is saved.
        editor.putString("out_net_ip", outNetIp);
        applyChanges();
    }

    /**
     * 获取外网ip
     */
    public String getOutNetIp() {
        return sharedPreferences.getString("out_net_ip", "");
    }

    /**
     * isQuoteCgState defaults to false.
     */
    public void setQuoteCgState(boolean isShow) {
        editor.putBoolean("quote_cg_state", isShow);
        applyChanges();
    }

    public boolean isQuoteCgState() {
        return sharedPreferences.getBoolean("quote_cg_state", false);
    }

    /**
     * 设置jpush的regist注册值
     */
    public void setJpushRegist(String regist) {
        // getJpushRegist returns an empty string until this has been called.
        editor.putString("jpush_regist", regist);
        applyChanges();
    }

    public String getJpushRegist() {
        return sharedPreferences.getString("jpush_regist", "");
    }

    public void setRealtimeNewsTips(String tips) {
        // getRealtimeNewsTips returns a fixed default notice while nothing is stored.
        editor.putString("REALTIME_NEWS_TIPS", tips);
        applyChanges();
    }

    public String getRealtimeNewsTips() {
        return sharedPreferences.getString("REALTIME_NEWS_TIPS", "部分数据来源于金十数据");
    }

    /**
     * 行情页面的广告位关闭后，保存关闭时间
     */
    public void markQuoteAdClosed(String zonePos) {
        // 当前时间，毫秒
        long currentTimeMillis = System.currentTimeMillis();

        // 获取cache里面的MAP
        HashMap<String, Long> closedAdMap = getQuoteAdClosedMap();

        //将关闭广告的id和时间放入到Map中
        closedAdMap.put(zonePos, currentTimeMillis);

        // 保存到preferences
        editor.putString("quote_ad_closed_map", GsonHolder.getGson().toJson(closedAdMap));
        // The whole map, with every earlier zone entry, is saved back as one JSON string. Closing
        // the same zonePos again replaces its time: {"a":100}, then closing "a" at 250, gives
        // {"a":250}.
        applyChanges();
    }

    /**
     * 获取保存的 关闭的广告的 Map
     */
    public HashMap<String, Long> getQuoteAdClosedMap() {
        // Missing data and unparsable JSON both give a fresh empty map, so a damaged value acts as
        // "no ads closed" and is overwritten by the next markQuoteAdClosed.
        String cachedClosedMapJsonStr = sharedPreferences.getString("quote_ad_closed_map", "");
        if (TextUtils.isEmpty(cachedClosedMapJsonStr)) {
            return new HashMap<>();
        }
        try {
            return GsonHolder.getGson().fromJson(cachedClosedMapJsonStr, new TypeToken<HashMap<String, Long>>() {
            }.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Defaults to false.
     */
    public boolean isShowTalentRemindIndicator() {
        return sharedPreferences.getBoolean("show_talent_remind_indicator", false);

    }

    /**
     * Can only store true; no method in this class sets the flag back to false.
     */
    public void setShowTalentRemindIndicator() {
        editor.putBoolean("show_talent_remind_indicator", true);
        applyChanges();
    }
}
