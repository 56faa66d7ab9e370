/*
 * Persists per-user trade session data, namely the trade token, TD status, and login and
 * safe-verify timestamps. It stores them as one Gson-serialized UserTradeMessage string in the
 * preferences provided by BaseCacheData. Most accessors come in two forms: one reads the key from
 * getUserKey(), and one takes an explicit key. Every update is a read-modify-write: load the
 * message, change one field, and write the whole object back. Validity checks compare a stored
 * timestamp against a per-channel timeout looked up under the static channelPrefix, which all
 * instances share, so the prefix set most recently decides which timeout applies.
 */
package org.veltarel.finance.spdb.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.ellalix.cache.BaseCacheData;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.UserTradeMessage;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.models.TDStatusModel;

/**
 * Description:通用的共享数据
 */
public abstract class CommonTradeData extends BaseCacheData {

    public CommonTradeData(Context context) {
        super(context);
    }

    /**
     * 保存tdStatus
     */
    public void saveTdStatus(TDStatusModel status) {
        // A null status is ignored and leaves the stored message untouched.
        if (status != null) {
            UserTradeMessage data = getTradeMessage();
            data.tdStatusModel = status;
            saveTradeMessage(data);
            commitPreferences();
        }
    }

    /**
     * 根据key保存tdStatus
     */
    public void saveTdStatusByKey(TDStatusModel status, String key) {
        if (status != null) {
            // Reads and writes under the given key instead of the current user's key; a null
            // status is again a no-op.
            UserTradeMessage data = getTradeMessageByKey(key);
            data.tdStatusModel = status;
            saveTradeMessageByKey(data, key);
            commitPreferences();
        }
    }

    /**
     * 获取保存的tdStatus
     */
    public TDStatusModel getTdStatus() {
        // getTradeMessage falls back to a fresh UserTradeMessage when the entry is empty or fails
        // to parse, so the result is then that object's default tdStatusModel.
        UserTradeMessage data = getTradeMessage();
        return data.tdStatusModel;
    }

    /**
     * 获取保存的tdStatus
     */
    public TDStatusModel getTdStatusByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        return data.tdStatusModel;
    }

    /**
     * 清除保存的tdStatus
     */
    public void clearTdStatus() {
        UserTradeMessage data = getTradeMessage();
        // Replaces the status with a new TDStatusModel rather than null, so a later getTdStatus
        // returns an object.
        data.tdStatusModel = new TDStatusModel();
        saveTradeMessage(data);
    }

    /**
     * 保存tradeToken
     */
    public void saveTradeToken(String tradeToken, String key) {
        // The token is saved only under the explicit key. getTradeToken reads the current user's
        // key, so the two agree only when key equals getUserKey().
        UserTradeMessage data = getTradeMessageByKey(key);
        data.tradeToken = tradeToken;
        saveTradeMessageByKey(data, key);
    }

    /**
     * 获取tradeToken
     */
    public String getTradeToken() {
        UserTradeMessage data = getTradeMessage();
        return data.tradeToken;
    }

    /**
     * 获取tradeToken
     */
    public String getTradeTokenByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        return data.tradeToken;
    }

    /**
     * 清空tradeToken
     */
    public void clearTradeToken() {
        UserTradeMessage data = getTradeMessage();
        // Cleared to an empty string. PFTradeData's TextUtils.isEmpty checks treat that the same
        // as a missing token.
        data.tradeToken = "";
        saveTradeMessage(data);
    }

    /**
     * 判断通道的有效时间
     */
    public boolean isLoginValidForChannel(int bankType) {
        // Codes 2, 1, 3 and 6 select the icbc, pf, zdf and gxj prefixes, and any other code keeps
        // the prefix set earlier. The timestamp checked is always getLoginTime(), the current
        // user's entry, whatever the bank type.
        if (bankType == 2) {
            setChannelPrefix("icbc");
        } else if (bankType == 1) {
            setChannelPrefix("pf");
        } else if (bankType == 3) {
            setChannelPrefix("zdf");
        } else if (bankType == 6) {
            setChannelPrefix("gxj");
        }
        return isWithinValidTime(getLoginTime());
    }

    /**
     * 判断账户是不是在有效时间
     */
    public boolean isLoginValidForAccount(String account) {
        // Matches the account by substring in this order: sge_ gives pf, icbc_ gives icbc, gxj_
        // gives gxj. A null account throws NullPointerException. The login time is read from the
        // entry stored under the account string itself.
        if (account.contains("sge_")) {
            setChannelPrefix("pf");
        } else if (account.contains("icbc_")) {
            setChannelPrefix("icbc");
        } else if (account.contains("gxj_")) {
            setChannelPrefix("gxj");
        }
        return isWithinValidTime(getLoginTimeByKey(account));
    }


    /**
     * 保存登录时间
     */
    public void saveLoginTime(Long loginTime, String key) {
        // Stores the login time and then passes the same value to saveSafeVerifyTime, so a login
        // also restarts the safe-verify clock for that key.
        UserTradeMessage data = getTradeMessageByKey(key);
        data.tradeLoginTime = loginTime;
        saveTradeMessageByKey(data, key);
        saveSafeVerifyTime(loginTime, key);
    }

    /**
     * 获取登录时间
     */
    public Long getLoginTime() {
        UserTradeMessage data = getTradeMessage();
        return data.tradeLoginTime;
    }

    /**
     * 获取登录时间
     */
    public Long getLoginTimeByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        return data.tradeLoginTime;
    }

    /**
     * 清除登录时间
     */
    public void clearLoginTime() {
        UserTradeMessage data = getTradeMessage();
        // Zero is used instead of removal. isWithinValidTime then measures the whole time since
        // the epoch, far beyond any timeout, so the session reads as expired.
        data.tradeLoginTime = 0l;
        saveTradeMessage(data);
        // Also zeroes the safe-verify time, so clearing the login forces a new safe verification.
        clearSafeVerifyTime();
    }

    /**
     * 清除登录时间
     */
    public void clearLoginTimeByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        data.tradeLoginTime = 0l;
        saveTradeMessageByKey(data, key);
        // Keyed variant of the clearing above; the safe-verify time under the same key is zeroed
        // too.
        clearSafeVerifyTimeByKey(key);
    }

    /**
     * 保存安全验证时间
     */
    public void saveSafeVerifyTime(long time, String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        data.safeVerifyTime = time;
        saveTradeMessageByKey(data, key);
    }

    /**
     * 安全验证是否超过了定制的期限
     *
     * @return true时候超过了，false没有超过
     */
    public boolean isSafeVerifyExpired() {
        // Inverts isWithinValidTime. That check clears the current user's login time on expiry, so
        // calling this method can clear it as a side effect.
        return !isWithinValidTime(getSafeVerifyTime());
    }

    /**
     * 安全验证是否超过了定制的期限
     *
     * @return true时候超过了，false没有超过
     */
    public boolean isSafeVerifyExpiredByKey(String key) {
        return !isWithinValidTime(getSafeVerifyTimeByKey(key));
    }

    /**
     * 设置校验有效时间所用的渠道key
     */
    public void setChannelPrefix(String channelKey) {
        // Joins the current uid and the channel tag; for example, uid 123 and pf give 123pf, the
        // same key shape saveValidTime writes. The field is static, so the value applies to every
        // instance.
        channelPrefix = UserData.getInstance(context).getUid() + channelKey;
    }

    /**
     * 校验有效时间所用的渠道key(用户uid+渠道标示)
     */
    private static String channelPrefix;

    public long getSafeVerifyTime() {
        UserTradeMessage data = getTradeMessage();
        return data.safeVerifyTime;
    }

    public long getSafeVerifyTimeByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        return data.safeVerifyTime;
    }

    public void clearSafeVerifyTime() {
        UserTradeMessage data = getTradeMessage();
        data.safeVerifyTime = 0l;
        saveTradeMessage(data);
    }

    public void clearSafeVerifyTimeByKey(String key) {
        UserTradeMessage data = getTradeMessageByKey(key);
        data.safeVerifyTime = 0l;
        saveTradeMessageByKey(data, key);
    }

    public int getLastSafeCodeRestTime() {
        UserTradeMessage data = getTradeMessage();
        return data.lastSafeCodeRestTime;
    }

    public void saveLastSafeCodeRestTime(int time) {
        UserTradeMessage data = getTradeMessage();
        data.lastSafeCodeRestTime = time;
        saveTradeMessage(data);
    }

    public boolean isRiskRemindEnabled() {
        // Read directly from preferences under RiskRemind, outside UserTradeMessage, and false
        // when it was never saved.
        return preferences.getBoolean("RiskRemind", false);
    }

    public void saveLimitFloatRemind(boolean showSetting) {
        UserTradeMessage data = getTradeMessage();
        data.limitFloatRemind = showSetting;
        saveTradeMessage(data);
    }


    protected String getUserKey() {
        // This value is the preference key for every accessor without a key argument, so a change
        // to it switches which stored message they read and write.
        return UserData.getInstance(context.getApplicationContext()).getFlagChannelTrade();
    }

    /**
     * 保存用户真实数据
     */
    public void saveTradeMessage(UserTradeMessage data) {
        // Overwrites the whole serialized message. Callers load it first and change only their
        // field, otherwise the other fields are lost.
        editor.putString(getUserKey(), GsonHolder.getGson().toJson(data));
        commitPreferences();
    }

    /**
     * 保存用户真实数据
     */
    public void saveTradeMessageByKey(UserTradeMessage data, String key) {
        editor.putString(key, GsonHolder.getGson().toJson(data));
        commitPreferences();
    }

    /**
     * 获取当前用户的tradeMessage
     */
    public UserTradeMessage getTradeMessage() {
        // An empty entry or any parse exception yields a fresh UserTradeMessage instead of
        // throwing, so a corrupt entry reads as defaults.
        try {
            String json = preferences.getString(getUserKey(), "");
            if (TextUtils.isEmpty(json)) {
                return new UserTradeMessage();
            }
            return GsonHolder.getGson().fromJson(json, UserTradeMessage.class);
        } catch (Exception e) {
            return new UserTradeMessage();
        }
    }


    /**
     * 根据key获取对应的tradeMessage
     */
    public UserTradeMessage getTradeMessageByKey(String key) {
        try {
            String json = preferences.getString(key, "");
            if (TextUtils.isEmpty(json)) {
                return new UserTradeMessage();
            }
            return GsonHolder.getGson().fromJson(json, UserTradeMessage.class);
        } catch (Exception e) {
            return new UserTradeMessage();
        }
    }

    /**
     * 清楚所有的交易保存的数据
     */
    public void clearAllTradeData() {
        // Removes the entry of every channel-trade flag that UserData lists, commits, and then
        // clears the normal gold value.
        for (String flag : UserData.getInstance(context).getFlagsChannelTrade()) {
            editor.remove(flag);
        }
        commitPreferences();

        clearTradeNormalGold();
    }

    /**
     * 保存用户实盘的真实用户金
     */
    public void saveTradeNormalGold(String gold) {
        // Stored as a plain string under its own key, separate from UserTradeMessage.
        editor.putString("trade_normal_gold", gold);
        commitPreferences();
    }

    /**
     * 获取用户的真实用户金
     */
    public String getTradeNormalGold() {
        return preferences.getString("trade_normal_gold", "");
    }

    /**
     * 清除交易的获得真实的黄金
     */
    public void clearTradeNormalGold() {
        editor.remove("trade_normal_gold");
        commitPreferences();
    }

    /**
     * 保存超时时间
     *
     * @param channel      传入的是上行传过来的渠道标示   pf ,icbc ,zdf......
     */
    public void saveValidTime(final String channel, final long invalidTime) {
        // The key is uid followed by the channel, for example 123pf for uid 123. That matches what
        // setChannelPrefix builds and what getValidTime looks up. The value is read back as
        // seconds.
        UserData userData = UserData.getInstance(context);
        // 上行传过来的渠道标示+用户uid
        String key = userData.getUid() + channel;
        editor.putLong(key, invalidTime);
        commitPreferences();
    }

    /**
     * 获取超时时间,默认一天(秒)
     */
    public long getValidTime(final String channel) {
        // An empty or null channel, as when no prefix has been set, yields the one-day default of
        // 86400 seconds.
        if (TextUtils.isEmpty(channel)) {
            return 86400L;
        }
        UserData userData = UserData.getInstance(context);
        // 上行传过来的渠道标示+用户uid
        String uid = userData.getUid();
        String actualKey;
        // The uid is prepended only when the channel does not already contain it, because
        // channelPrefix arrives with the uid included. For example, with uid 123, channel 123pf
        // stays 123pf and channel pf becomes 123pf; an empty uid leaves the channel unchanged.
        if (!TextUtils.isEmpty(uid) && !channel.contains(uid)) {
            actualKey = uid + channel;
        } else {
            actualKey = channel;
        }

        long validTime = preferences.getLong(actualKey, 86400L);
        // A stored zero is treated like a missing entry and becomes 86400, so the timeout is never
        // zero.
        return validTime == 0 ? 86400L : validTime;
    }

    /**
     * 判断登录是否在一定时间内,true为在一定时间内,false校验已经过期
     */
    protected boolean isWithinValidTime(long loginTime) {
        // 当前时间
        Date nowTime = new Date();
        // 实际间隔时间
        long actualIntervalTime = (nowTime.getTime() - loginTime) / 1000;
        // 获取超时时间(秒)
        long intervalTime = getValidTime(channelPrefix);
        Logger.logVerbose("TestValidTime", "-td-valid--intervalTime: " + intervalTime + "  --actualIntervalTime: " + actualIntervalTime
                + " --currentVailTimeChannel: " + channelPrefix);
        // Elapsed time is milliseconds divided by 1000, so whole seconds; a value equal to the
        // timeout still counts as valid. For example, with the 86400 default, a login 90000 s ago
        // fails. A failure clears the current user's login and safe-verify times, whichever key's
        // timestamp was checked.
        if (actualIntervalTime > intervalTime) {
            // 超过了登录有效的时间长度，就清除登录时间
            clearLoginTime();
            return false;
        }
        return true;
    }

    public void commitPreferences() {
        // apply writes asynchronously and exists from API level 9 (Gingerbread) on; older devices
        // use the blocking commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
