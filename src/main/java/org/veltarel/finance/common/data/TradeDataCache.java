/*
 * Keeps the current trading account and channel, the channel's account list and a bound-account
 * record in one private preference store, reached through a single lazily created instance.
 * saveAccountChannel always writes the current account and channel. For channel 3 or 4 with a
 * non-empty account it also writes the bound status, channel and account. saveBoundStatus(false)
 * resets the bound channel to -1 and the bound account to "". Single values go through putInt,
 * putString and putBoolean, each applied at once by commit(). The account list is stored as Gson
 * JSON and read back with a TypeToken, and clear removes all six keys together.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.PrefsNames;
import org.veltarel.finance.bean.FutureAllChannelAccountListModel;

/**
 * 缓存数据工具类
 * 提供初始化方法
 *
 */
@SuppressWarnings("unchecked")
public class TradeDataCache {

    /**
     * Backing store; every getter reads from it with its own default for a missing key.
     */
    private PreferenceCache cache;

    /**
     * The one editor created in the constructor; every write method in this class goes through it.
     */
    private PreferenceCache.Editor editor;

    /**
     * Set on the first getInstance call; later calls ignore their context argument and return this
     * same object.
     */
    private static TradeDataCache sInstance = null;

    private TradeDataCache(Context context) {
        cache = new PreferenceCache(context, PrefsNames.resolve("PFTradeData"), Context.MODE_PRIVATE);
        // The editor is obtained once here, so all later writes queue on it and are pushed out by
        // whichever helper made them.
        editor = cache.edit();
    }

    public static TradeDataCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TradeDataCache(context);
        }
        return sInstance;
    }

    /**
     * 保存账户和渠道
     *
     * @param account 账号
     * @param channel 渠道
     */
    public void saveAccountChannel(String account, int channel) {

        //保存当前账号信息
        saveCurAccount(account);
        //保存当前渠道信息
        saveCurChannel(channel);

        // Only channels 3 and 4 create a bound record. For example ("A1", 3) writes
        // bound_status_key true, bound_channel 3 and bound_account "A1". ("A1", 2) or ("", 3)
        // update only cur_account and cur_channel and leave any earlier bound record as it was.
        if (!TextUtils.isEmpty(account) && (channel == 3 || channel == 4)) {
            //如果账户不为空且渠道为3或4，标记已绑定
            saveBoundStatus(true);
            //保存绑定渠道
            saveBoundChannel(channel);
            //保存绑定账号
            saveBoundAccount(account);
        }
    }

    /**
     * 保存绑定渠道
     */
    private void saveBoundChannel(int channel) {
        putInt("bound_channel", channel);
    }

    /**
     * 保存绑定账号
     */
    private void saveBoundAccount(String account) {
        putString("bound_account", account);
    }

    /**
     * 获取绑定渠道
     * -1:未绑定渠道
     */
    public int getBoundChannel() {
        // Returns -1 when nothing is stored, the same value saveBoundStatus(false) writes back.
        return cache.getInt("bound_channel", -1);
    }

    /**
     * 获取绑定账号
     */
    public String getBoundAccount() {
        return cache.getString("bound_account", "");
    }

    /**
     * 获取渠道账户信息列表
     *
     * @return 用户渠道账户信息列表
     */
    public List<FutureAllChannelAccountListModel.DataBean> getCurAccounts() {

        // An empty string means no list was saved.
        String curAccountJson = cache.getString("cur_accounts", "");
        try {

            // Both the missing case and a parse failure in the catch below give a new empty list,
            // so callers get a list instead of an exception.
            if (!TextUtils.isEmpty(curAccountJson)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // DataBean objects rather than maps.
                List<FutureAllChannelAccountListModel.DataBean> dataBeanList = GsonHolder.getGson().fromJson(curAccountJson, new TypeToken<List<FutureAllChannelAccountListModel.DataBean>>() {
                }.getType());

                return dataBeanList;
            } else {
                return new ArrayList<FutureAllChannelAccountListModel.DataBean>();
            }
        } catch (Exception e) {
            return new ArrayList<FutureAllChannelAccountListModel.DataBean>();
        }
    }

    /**
     * 保存当前渠道所有账户信息
     *
     * @param accounts 渠道账户
     */
    public void saveCurAccounts(List<FutureAllChannelAccountListModel.DataBean> accounts) {

        // A null list is ignored, and the previously saved list stays in place.
        if (accounts != null) {
            editor.putString("cur_accounts", GsonHolder.getGson().toJson(accounts));
            // Unlike the single-value writes, the list is written with the editor's synchronous
            // commit rather than the commit() helper.
            editor.commit();
        }
    }


    /**
     * 保存当前渠道
     */
    public void saveCurChannel(int channel) {
        putInt("cur_channel", channel);

    }

    public void saveCurAccount(String account) {
        putString("cur_account", account);
    }

    public int getCurChannel() {
        // Returns -1 when no channel has been saved, including after clear.
        return cache.getInt("cur_channel", -1);
    }

    public String getCurAccount() {
        return cache.getString("cur_account", "");
    }


    /**
     * 保存绑定状态
     */
    public void saveBoundStatus(boolean isBoundAccount) {
        putBoolean("bound_status_key", isBoundAccount);
        // Unbinding also wipes the bound channel and account, so getBoundChannel then returns -1
        // and getBoundAccount returns "". Saving true leaves them untouched.
        if (!isBoundAccount) {
            saveBoundChannel(-1);
            saveBoundAccount("");
        }
    }

    /**
     * 判断是否绑定账号
     */
    public boolean isBoundStatus() {
        return cache.getBoolean("bound_status_key", false);
    }

    /**
     * Each put is applied at once, so saveAccountChannel on channel 3 performs five separate
     * writes.
     */
    private void putInt(String key, int value) {

        editor.putInt(key, value);
        commit();
    }

    private void putString(String key, String value) {

        editor.putString(key, value);
        commit();
    }

    private void putBoolean(String key, boolean value) {

        editor.putBoolean(key, value);
        commit();
    }

    private void commit() {

        if (editor == null) {
            return;
        }
        // On API 9 and later, apply writes in the background without blocking. Older versions fall
        // back to the blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Removes exactly the six keys this class writes, in one batch applied once.
     */
    public void clear() {
        if (editor != null) {
            editor.remove("cur_channel");
            editor.remove("cur_account");
            editor.remove("cur_accounts");
            editor.remove("bound_status_key");
            editor.remove("bound_channel");
            editor.remove("bound_account");
            commit();
        }
    }

}
