/*
 * Keeps trade session state and preferences for one account channel, on top of CommonTradeData's
 * shared preference storage. The validity and expiry checks set the channel prefix before
 * delegating to the base class. logout, cacheGoldenNum and notifyDataChanged clear the stored
 * token and login time in different amounts. The last two return early when the given token
 * differs from the cached one. The upload-ID status and dialog flag are kept under their own
 * preference keys.
 */
package org.veltarel.finance.icbc.common;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.util.channel.OpenAccountFlow;

public class ICBCTradeData extends CommonTradeData {

    private static ICBCTradeData instance;

    public ICBCTradeData(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance and keeps the context of the first caller; contexts
     * passed on later calls are ignored.
     */
    public static ICBCTradeData getInstance(Context context) {
        if (instance == null) {
            instance = new ICBCTradeData(context);
        }
        return instance;
    }

    @Override
    public boolean isLoginValidForChannel(int channel) {
        return super.isLoginValidForChannel(channel);
    }

    @Override
    public boolean isLoginValidForAccount(String token) {
        // Unlike isLoginValidForChannel, this sets the channel prefix before the base check runs.
        setChannelPrefix("icbc");// 这里需要设置下
        return super.isLoginValidForAccount(token);
    }

    @Override
    public boolean isSafeVerifyExpired() {
        setChannelPrefix("icbc");
        return super.isSafeVerifyExpired();
    }

    @Override
    public boolean isSafeVerifyExpiredByKey(String token) {
        setChannelPrefix("icbc");
        return super.isSafeVerifyExpiredByKey(token);
    }

    public void logout() {
        // Clears the token, status, login time, the account taken from H5 info, all trade data and
        // the upload-ID status in that order; the upload-ID dialog flag is left as it is.
        clearTradeToken();
        clearTdStatus();
        clearLoginTime();
        //账户移除
        UserData.getInstance(context).removeAccountByH5Info();
        clearAllTradeData();
        clearUploadIdStatus();
    }

    /**
     * 缓存Golden
     */
    public void cacheGoldenNum(String token) {
        String cacheToken = getTradeToken();
        // Stops only when both tokens are non-empty and different: token "a" with cached "b"
        // returns, while an empty token on either side falls through.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(cacheToken) && !TextUtils.equals(token, cacheToken)) {
            //说明这个token 和 缓存的 token 不一致
            return;
        }
        if (context != null) {
            String goldenNum = getTdStatus().goldenNum;
            // The open-account key is the channel prefix joined to the golden number read from the
            // current TD status.
            String key = "icbc_" + goldenNum;
            OpenAccountFlow.openAccount(context, key, 2, goldenNum, true, false, true);
        }
        // Token and login time are cleared even when context is null and no account flow was
        // opened.
        clearTradeToken();
        clearLoginTime();
    }

    public void notifyDataChanged(String token, boolean isClearAccountTrade) {
        String cacheToken = getTradeToken();
        // Uses the same mismatch rule as cacheGoldenNum.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(cacheToken) && !TextUtils.equals(token, cacheToken)) {
            return;
        }
        clearTradeToken();
        clearLoginTime();
        // Only when asked does it post TradeEmptyBean; the token and login time are cleared either
        // way.
        if (isClearAccountTrade) {
            //清除所有账号
            EventBus.getDefault().post(new TradeEmptyBean());
        }
    }

    public String getUploadIdStatus() {
        // Returns an empty string until a status has been stored.
        return preferences.getString("icbc_upload_id_status", "");
    }

    public void setUploadIdStatus(String status) {
        editor.putString("icbc_upload_id_status", status);
        commitPreferences();
    }

    /**
     * 是否需要显示上传ID的dialog
     */
    public boolean needShowUploadIdDialog() {
        // Returns true until setNeedShowUploadIdDialog has stored a value.
        return preferences.getBoolean("icbc_need_show_upload_id_dialog", true);
    }

    public void setNeedShowUploadIdDialog(boolean need) {
        editor.putBoolean("icbc_need_show_upload_id_dialog", need);
        commitPreferences();
    }

    public void clearUploadIdStatus() {
        editor.remove("icbc_upload_id_status");
        commitPreferences();
    }
}
