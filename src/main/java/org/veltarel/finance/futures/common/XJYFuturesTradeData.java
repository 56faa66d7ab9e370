/*
 * Persists the XJY simulated-trading session in the preference store inherited from
 * CommonTradeData: the login model as JSON, the login timestamp in milliseconds and the fund
 * password, each under an xjy-prefixed key. isLoginValid compares the time since the stored login
 * with the valid seconds kept by the base under "xjy", and resets the timestamp once the window
 * has passed. clearLoginData removes all three keys in one commit.
 */
package org.veltarel.finance.futures.common;

import android.content.Context;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.futures.models.XJYFuturesLoginModel;
import org.veltarel.finance.spdb.common.CommonTradeData;

/**
 * 模拟交易
 * 数据和缓存
 */
public class XJYFuturesTradeData extends CommonTradeData {

    private static XJYFuturesTradeData instance = null;

    public static XJYFuturesTradeData getInstance(Context context) {
        if (instance == null) {
            return new XJYFuturesTradeData(context);
        }
        return instance;
    }

    public XJYFuturesTradeData(Context context) {
        super(context);
    }

    /**
     * 退出登录 清除持久化数据
     */
    public void logout() {
        clearLoginData();
    }

    public String getTradeToken2() {
        return getLoginModel().tradeToken;
    }

    public void clearLoginData() {
        editor.remove("xjy_login_module");
        editor.remove("xjy_login_time");
        editor.remove("xjy_fund_pwd");

        commitPreferences();
    }

    @Override
    public boolean isSafeVerifyExpired() {
        // The channel prefix is set to "xjy" before the inherited window check runs.
        setChannelPrefix("xjy");

        long valid = getLoginTime2();

        return !isWithinValidTime(valid);
    }

    public void saveLoginTime() {
        long currTime = System.currentTimeMillis();

        editor.putLong("xjy_login_time", currTime);

        commitPreferences();
    }

    public void clearLoginTime2() {
        editor.putLong("xjy_login_time", 0L);

        commitPreferences();
    }

    public void saveFundPassword(String pwd) {

        editor.putString("xjy_fund_pwd", pwd);

        editor.commit();
    }
    
    public String getFundPassword() {
        return preferences.getString("xjy_fund_pwd", "");
    }

    public long getLoginTime2() {
        return preferences.getLong("xjy_login_time", 0L);
    }

    public long getValidSeconds() {
        return super.getValidTime("xjy");
    }

    public void setValidSeconds(long seconds) {
        super.saveValidTime("xjy", seconds);
    }

    public boolean isLoginValid() {

        long validTime = getValidTime("xjy");
        long intervalTime;

        // Seconds become milliseconds to match currentTimeMillis; for example 1800 valid seconds
        // give 1,800,000 ms, and a login saved 600,000 ms ago passes.
        intervalTime = validTime * 1000;

        long currentTime = getLoginTime2();

        long nowTime = System.currentTimeMillis();
        // A timestamp of 0, as after clearLoginTime2 or with no login yet, makes the elapsed time
        // the full epoch age, which fails any shorter window.
        long actualIntervalTime = nowTime - currentTime;

        Logger.logVerbose("TestValidTime", "-future-valid--intervalTime: " + intervalTime + "  --actualIntervalTime: "
                + actualIntervalTime);

        if (actualIntervalTime < intervalTime) {
            return true;
        } else {
            // An expired timestamp is zeroed, so later checks also measure from 0.
            clearLoginTime2();
        }
        return false;
    }

    public void saveLoginModel(XJYFuturesLoginModel model) {

        String json = GsonHolder.getGson().toJson(model);

        editor.putString("xjy_login_module", json);

        commitPreferences();

    }

    public XJYFuturesLoginModel getLoginModel() {
        String json = preferences.getString("xjy_login_module", "");

        XJYFuturesLoginModel model = GsonHolder.getGson().fromJson(json, XJYFuturesLoginModel.class);

        // Gson returns null for the empty default string, so an empty model is returned instead
        // and callers never get null.
        if (model == null) {
            model = new XJYFuturesLoginModel();
        }

        return model;
    }

}
