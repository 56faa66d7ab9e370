/*
 * Persists the ZD futures simulated-trading session in the preference store inherited from
 * CommonTradeData: the login model as JSON, a bound flag and the login timestamp in milliseconds.
 * isLoginValid measures the time since the stored login against the valid seconds the base keeps
 * under "zdf" and zeroes the timestamp once that is exceeded. clearBinding drops the model and the
 * bound flag together but leaves the timestamp.
 */
package org.veltarel.finance.futures.common;

import android.content.Context;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.futures.models.ZDFuturesLoginModel;
import org.veltarel.finance.spdb.common.CommonTradeData;

/**
 * 期货模拟交易 数据和缓存
 */

public class ZDFuturesTradeData extends CommonTradeData {
    private static ZDFuturesTradeData instance = null;

    public static ZDFuturesTradeData getInstance(Context context) {
        if (instance == null) {
            return new ZDFuturesTradeData(context);
        }
        return instance;
    }

    private int bindStatus = 0;


    public ZDFuturesTradeData(Context context) {
        super(context);
    }

    public void logout() {
        clearBinding();
    }

    @Override
    public boolean isSafeVerifyExpired() {
        // Sets the base class channel prefix to "zdf" before running its window check on the
        // stored login time.
        setChannelPrefix("zdf");

        long valid = getLoginTime3();

        return !isWithinValidTime(valid);
    }

    // login时间
    public void saveLoginTime() {
        long currTime = System.currentTimeMillis();

        editor.putLong("futures_login_time", currTime);

        commitPreferences();
    }

    public void clearLoginTime3() {
        editor.putLong("futures_login_time", 0L);

        commitPreferences();
    }

    public long getLoginTime3() {
        return preferences.getLong("futures_login_time", 0L);
    }

    public long getValidSeconds() {
        return super.getValidTime("zdf");
    }

    public void setValidSeconds(long seconds) {
        super.saveValidTime("zdf", seconds);
    }

    public boolean isLoginValid() {

        long validTime = getValidTime("zdf");

        long intervalTime;
        // Converted to milliseconds; with 600 valid seconds the window is 600,000 ms, so a login
        // 700,000 ms old fails and its time is reset to 0.
        intervalTime = validTime * 1000;

        long currentTime = getLoginTime3();

        long nowTime = System.currentTimeMillis();
        long actualIntervalTime = nowTime - currentTime;

        Logger.logVerbose("TestValidTime", "-future-valid--intervalTime: " + intervalTime + "  --actualIntervalTime: "
                + actualIntervalTime);

        // Strict less-than: elapsed time equal to the window already counts as expired.
        if (actualIntervalTime < intervalTime) {
            return true;
        }
        clearLoginTime3();
        return false;
    }

    public void clearBinding() {
        editor.remove("futures_bind");

        editor.remove("futures_accountModule");

        commitPreferences();
    }

    public String getTradeToken3() {
        return getLoginModel().tradeToken;
    }

    public String getAccount() {
        return getLoginModel().account;
    }

    public void saveLoginModel(ZDFuturesLoginModel model) {

        String json = GsonHolder.getGson().toJson(model);

        editor.putString("futures_accountModule", json);

        commitPreferences();

    }

    public ZDFuturesLoginModel getLoginModel() {
        String json = preferences.getString("futures_accountModule", "");

        ZDFuturesLoginModel model = GsonHolder.getGson().fromJson(json, ZDFuturesLoginModel.class);

        // An empty stored string makes Gson return null, so a fresh model stands in and
        // getTradeToken3 and getAccount never dereference null.
        if (model == null) {
            model = new ZDFuturesLoginModel();
        }

        return model;
    }

    public void saveBindState(boolean isBind) {
        editor.putBoolean("futures_bind", isBind);

        commitPreferences();
    }
}
