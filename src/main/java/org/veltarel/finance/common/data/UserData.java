/*
 * Holds the signed-in user's profile and login-related data. The profile is a UserBean cached in
 * memory and persisted as JSON under "user_json"; getUserBean loads it lazily and renames old
 * field names once, and the profile setters change the cached bean and then rewrite the whole
 * JSON. Separate keys on the inherited cache and editor hold the password, third-party auth
 * fields, social bindings, trade channel values and bound accounts, while a second store,
 * tradeCache, holds the H5 account info and the TD status flag. clearUserData resets most of these
 * together. The legacy methods read or delete an older UserData preferences file.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.ellalix.cache.CacheData;
import org.ellalix.cache.PreferenceStore;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.PrefsNames;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.trade.modules.WeiPanOpenAccountModel;

public class UserData extends CacheData {
    /**
     * Lazily created shared instance, so all callers see the same in-memory UserBean.
     */
    private static UserData instance;

    public static UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData(context);
        }
        return instance;
    }

    /**
     * getLegacyPass and getLegacyUserBean act only when this equals "0"; otherwise they return
     * null.
     */
    public static String userType;

    /**
     * In-memory profile, null until getUserBean loads it or one of the setters assigns it; the
     * profile getters all go through getUserBean.
     */
    private UserBean userBean;// 保存用户数据

    private PreferenceStore tradeCache;
    private PreferenceStore.Editor tradeEditor;

    /**
     * Keys used in tradeCache rather than in the main cache.
     */
    public String accountByH5Key = "PF_TRADE_ACCOUNTBYH5INFO";

    public String tdStatusKey = "PF_TRADE_ISGETTDSTATUESPRESTRING";

    private UserData(Context context) {
        super(context);
        // A second preference store, opened in mode 0, separate from the inherited cache; the H5
        // account and TD status methods use it through tradeEditor.
        tradeCache = new PreferenceStore(context, PrefsNames.resolve("PFTradeData"), 0);
        if (tradeCache != null) {
            tradeEditor = tradeCache.edit();
        }
    }

    /**
     * 删除历史的sharedPreference 文件
     */
    public void deleteLegacyPrefs(Context context) {
        try {
            // The path is built from the parent of the app files directory plus
            // "/shared_prefs/UserData.xml"; a missing file is skipped, and any exception is
            // printed rather than thrown.
            File file = new File(context.getFilesDir().getParent() + "/shared_prefs/UserData.xml");
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 兼容升级处理 从 UserData.xml 中获取原来的密码
     */
    public String getLegacyPass(Context context) {
        if ("0".equals(userType))
            return context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("pass",
                    "");
        else
            return null;
    }

    /**
     * 兼容升级数据, 从 UserData.xml 中读取 UserBean
     */
    public UserBean getLegacyUserBean(Context context) {
        if ("0".equals(userType)) {
            // The default is the JSON of a fresh UserBean, so a missing key still yields a default
            // bean; null is returned only when userType is not "0" or the stored string is empty.
            String content = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("user_json",
                    GsonHolder.getGson().toJson(new UserBean()));
            if (!TextUtils.isEmpty(content))
                return GsonHolder.getGson().fromJson(content, UserBean.class);
        }
        return null;
    }

    public void saveUserBean() {
        editor.putString("user_json", GsonHolder.getGson().toJson(userBean));
        editor.apply();
    }

    public UserBean getUserBean() {
        if (userBean == null) {
            // A missing key falls back to the JSON of a fresh UserBean, so a first launch still
            // gets a non-null bean.
            String content = cache.getString("user_json", GsonHolder.getGson().toJson(new UserBean()));
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject object = new JSONObject(content);
                    Logger.logDebug("userData升级数据改之前");
                    // One-time migration: {"userName":"a","vipLevel":3} becomes
                    // {"user":"a","vip_level":3,"joinBao":false}, where optBoolean supplies false;
                    // the result is written back, so the check fails on later loads.
                    if (object.has("userName")) {// 如果取到老数据  则重新写入到新数据中； 原位置数据清空
                        object.put("user", object.optString("userName"));
                        object.put("vip_level", object.optInt("vipLevel"));
                        object.put("joinBao", object.optBoolean("openJiaoyibao"));
                        JSONObject optJSONObject = object.optJSONObject("binding");
                        if (optJSONObject != null) {
                            object.put("bind", optJSONObject);
                        }

                        object.remove("userName");
                        object.remove("vipLevel");
                        object.remove("openJiaoyibao");
                        object.remove("binding");

                        content = object.toString();
                        Logger.logWarning("userData升级数据改之后");
                        editor.putString("user_json", content);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    // A JSON error only prints the trace, and the original content is then parsed
                    // by Gson unchanged.
                    e.printStackTrace();
                }

                userBean = GsonHolder.getGson().fromJson(content, UserBean.class);
            }
            else {
                // An empty stored string gives a fresh bean instead of parsing.
                userBean = new UserBean();
            }
        }
        return userBean;
    }

    // ************************ 用户相关配置文件
    // ********************************//

    // 开户时间
    public void setOpenAccountTime(long openAccountTime) {
        editor.putLong("open_account_time", openAccountTime);
        editor.commit();
    }

    public long getOpenAccountTime() {
        return cache.getLong("open_account_time", 0L);
    }

    // 昵称编辑 昵称备份
    public void setNameEditName(String name) {
        editor.putString("name_edit_name", name);
        editor.commit();
    }

    public String getNameEditName() {
        return cache.getString("name_edit_name", "");
    }

    // 描述编辑 描述备份 个性签名 描述
    public void setDescEditName(String name) {
        editor.putString("desc_edit_name", name);
        editor.commit();
    }

    public String getDescEditName() {
        return cache.getString("desc_edit_name", "");
    }

    public void setUser(String user) {
        // The profile setters share one pattern: getUserBean makes sure the bean is loaded, the
        // field is changed, and saveUserBean rewrites the whole JSON.
        getUserBean().user = user;
        saveUserBean();
    }

    public UserBean getUser() {
        return getUserBean();
    }

    public void setPass(String pass) {
        editor.putString("pass", pass);
        editor.commit();
    }

    public String getPass() {
        return cache.getString("pass", "");
    }

    public String getUid() {
        return getUserBean().uid;
    }

    public void setAvatar(String avatar) {
        getUserBean().avatar = avatar;
        saveUserBean();
    }

    public void setSecretaryInfo(KfBean secretaryInfo) {
        getUserBean().secretary_info = secretaryInfo;
        // has_secretary is set to 1 whenever this is called, whatever secretaryInfo holds.
        getUserBean().has_secretary = 1; // 有私人秘书
        saveUserBean();
    }

    public String getAvatar() {
        return getUserBean().avatar;
    }

    public void setClient(String client) {
        getUserBean().client = client;
        saveUserBean();
    }

    public void setDevice(String device) {
        getUserBean().device = device;
        saveUserBean();
    }

    public void setAccessToken(String accessToken) {
        getUserBean().accessToken = accessToken;
        saveUserBean();
    }

    public String getAccessToken() {
        return getUserBean().accessToken;
    }

    public String getPhone() {
        return getUserBean().phone;
    }

    public String getEmail() {
        return getUserBean().email;
    }

    public int getAuthenticate() {
        return getUserBean().authenticate;
    }

    public String getNick() {
        return getUserBean().nick;
    }

    public String getQrcode() {
        return getUserBean().qrcode;
    }

    public void clearUserData() {
        // Resets the login keys and replaces the bean in one commit; each clear call below then
        // commits its own removal.
        editor.putLong("open_account_time", 0L);

        editor.putString("pass", "");

        editor.putString("loginName", "");
        editor.putString("authOpenid", "");
        editor.putString("authAccessToken", "");
        editor.putString("authLoginType", "");
        editor.remove("user_bind_qq");
        editor.remove("user_bind_weixin");
        editor.remove("user_bind_sina");
        editor.remove("user_property_status");
        editor.putString("user_json", GsonHolder.getGson().toJson(new UserBean()));
        userBean = new UserBean();
        editor.commit();

        clearDealChannelType();
        clearSelectByUserTradeChannelType();
        clearFlagChannelTrade();
        clearBindChannelTrade();
        clearUserBindAccountList();
    }

    /**
     * Keeps the given bean object itself as the cache; the auth keys are written only when
     * authLoginType is non-empty, so otherwise earlier auth values stay stored.
     */
    public void setUserWithPass(UserBean userBean, String pass) {
        this.userBean = userBean;
        // 第三方登录 缓存授权信息
        if (!TextUtils.isEmpty(userBean.authLoginType)) {
            editor.putString("authOpenid", userBean.authOpenid);
            editor.putString("authAccessToken", userBean.authAccessToken);
            editor.putString("authLoginType", userBean.authLoginType);
        }

        editor.putString("pass", pass);
        editor.putString("user_json", GsonHolder.getGson().toJson(userBean));

        editor.commit();
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        // 第三方登录 缓存授权信息
        if (!TextUtils.isEmpty(userBean.authLoginType)) {
            editor.putString("authOpenid", userBean.authOpenid);
            editor.putString("authAccessToken", userBean.authAccessToken);
            editor.putString("authLoginType", userBean.authLoginType);
        }
        editor.putString("user_json", GsonHolder.getGson().toJson(userBean));

        editor.commit();
    }

    public void setUserBinding(UserBindingBean bean, String type) {
        // A type other than "qq", "weixin" or "sina" writes nothing, but the commit still runs.
        if ("qq".equals(type)) {
            editor.putString("user_bind_qq", GsonHolder.getGson().toJson(bean));
        } else if ("weixin".equals(type)) {
            editor.putString("user_bind_weixin", GsonHolder.getGson().toJson(bean));
        } else if ("sina".equals(type)) {
            editor.putString("user_bind_sina", GsonHolder.getGson().toJson(bean));
        }
        editor.commit();
    }

    public void removeUserBinding(String type) {
        if ("qq".equals(type)) {
            editor.remove("user_bind_qq");
        } else if ("weixin".equals(type)) {
            editor.remove("user_bind_weixin");
        } else if ("sina".equals(type)) {
            editor.remove("user_bind_sina");
        }
        editor.commit();
    }

    public void setAccountByH5Info(String data) {
        if (tradeEditor != null) {
            // Does nothing when tradeEditor is null; otherwise it writes through commitEditor.
            tradeEditor.putString(accountByH5Key,data);
            commitEditor();
        }
    }

    public String getAccountByH5Info() {
        return (tradeCache == null) ? "" : tradeCache.getString(accountByH5Key,"");
    }

    public void removeAccountByH5Info() {
        if (tradeEditor != null) {
            tradeEditor.remove(accountByH5Key);
            commitEditor();
        }
    }

    public void setTdStatus(boolean isGetTdStatusSpreString) {
        // Stored in tradeCache under tdStatusKey; isTdStatus reads false when the key or
        // tradeCache is missing.
        tradeEditor.putBoolean(tdStatusKey,isGetTdStatusSpreString);
        commitEditor();
    }

    public boolean isTdStatus() {
        return tradeCache != null ? tradeCache.getBoolean(tdStatusKey,false) : false;
    }

    // 设置交易通道,存储通道状态
    public void setDealChannelType(int channelType) {
        Logger.logVerbose("TestChannel","-set-channelType: " + channelType);
        editor.putInt("deal_channel_type",channelType);
        editor.commit();
    }

    // 获取交易通道
    public int getDealChannelType() {
        int channelType = cache.getInt("deal_channel_type",-1);
        Logger.logVerbose("TestChannel","-get-channelType: " + channelType);
        // Both a stored 0 and a missing key come back as -1; a stored 3 comes back as 3.
        return (channelType == 0 ? -1 : channelType);
    }

    public void clearDealChannelType() {
        editor.remove("deal_channel_type");
        editor.commit();
    }

    // 设置用户选择的交易通道
    public void setSelectByUserTradeChannelType(int channelType) {
        editor.putInt("select_by_user_trade_channel_type",channelType);
        editor.commit();
    }

    // 清除用户交易通道
    public void clearSelectByUserTradeChannelType() {
        editor.remove("select_by_user_trade_channel_type");
        editor.commit();
    }

    // 设置交易标识的通道
    public void setFlagChannelTrade(String flagTrade) {
        editor.putString("flag_channel_trade",flagTrade);
        editor.commit();
        // Also adds the flag to the accumulated set under "flags_channel_trade";
        // clearFlagChannelTrade removes only the current flag and leaves that set as it is.
        addFlagChannelTrade(flagTrade);
    }

    // 获取交易标识的通道
    public String getFlagChannelTrade() {
        return cache.getString("flag_channel_trade","");
    }

    // 清空交易标识
    public void clearFlagChannelTrade() {
        editor.remove("flag_channel_trade");
        editor.commit();
    }

    // 获取集合
    public HashSet<String> getFlagsChannelTrade() {
        // Returns an empty set when the JSON is missing or cannot be parsed, so callers can add to
        // the result directly.
        String json = cache.getString("flags_channel_trade","");
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getGson().fromJson(json,new TypeToken<HashSet<String>>() {
                }.getType());
            } else {
                return new HashSet<>();
            }
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    // 添加交易渠道标识
    public void addFlagChannelTrade(String flagTrade) {
        // Null or empty flags are ignored; otherwise the whole set is read, extended and
        // rewritten, so a duplicate flag leaves it unchanged.
        if (!TextUtils.isEmpty(flagTrade)) {
            HashSet<String> set = getFlagsChannelTrade();
            set.add(flagTrade);
            editor.putString("flags_channel_trade",GsonHolder.getGson().toJson(set));
            editor.commit();
        }
    }

    // 设置绑定的通道
    public void setBindChannelTrade(List<String> channels) {
        // A null list is ignored, leaving the stored value as it was; an empty list is stored as
        // "[]".
        if (channels != null) {
            editor.putString("bind_channel_trade",GsonHolder.getGson().toJson(channels));
            editor.commit();
        }
    }

    // 获取绑定的通道
    public List<String> getBindChannelTrade() {
        // Returns an empty list on a missing key or a parse failure, the same as the account list
        // getter below.
        String json = cache.getString("bind_channel_trade","");
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getGson().fromJson(json,new TypeToken<List<String>>() {
                }.getType());
            } else {
                return new ArrayList<String>();
            }
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    // 移除绑定的通道
    public void clearBindChannelTrade() {
        editor.remove("bind_channel_trade");
        editor.commit();
    }

    // 设置绑定的账户列表
    public void setUserBindAccountList(List<UserAccountListModuleInfo.DataBean> list) {
        if (list != null) {
            editor.putString("user_bind_account_List",GsonHolder.getGson().toJson(list));
            editor.commit();
        }
    }

    // 获取绑定的账户列表
    public List<UserAccountListModuleInfo.DataBean> getUserBindAccountList() {
        String json = cache.getString("user_bind_account_List","");
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getGson().fromJson(json,new TypeToken<List<UserAccountListModuleInfo.DataBean>>() {
                }.getType());
            } else {
                return new ArrayList<UserAccountListModuleInfo.DataBean>();
            }
        } catch (Exception e) {
            return new ArrayList<UserAccountListModuleInfo.DataBean>();
        }
    }

    // 设置当前用户账户的状态
    public void setUserPropertyStatus(boolean isLock) {
        editor.putBoolean("user_property_status",isLock);
        editor.commit();
    }

    // 获取当前用户账户的状态
    public boolean isUserPropertyStatus() {
        return cache.getBoolean("user_property_status",false);
    }

    // 移除绑定的账户列表
    public void clearUserBindAccountList() {
        editor.remove("user_bind_account_List");
        editor.commit();
    }

    /**
     * Uses apply on Gingerbread and later and commit on older levels, and does nothing when
     * tradeEditor is null.
     */
    private void commitEditor() {
        if (tradeEditor != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                tradeEditor.apply();
            else
                tradeEditor.commit();
        }
    }

    /**
     * The methods from here down to saveUser(UserBean) are aliases that delegate to getUid,
     * getUserBean, getAccessToken, getNick and setUserBean.
     */
    public String getUserId() {
        return getUid();
    }

    public UserBean getUserInfo() {
        return getUserBean();
    }

    public UserBean getUserModel() {
        return getUserBean();
    }

    public String getToken() {
        return getAccessToken();
    }

    public String getLoginToken() {
        return getAccessToken();
    }

    public String getName() {
        return getNick();
    }

    public void saveUser(UserBean userBean) {
        setUserBean(userBean);
    }

    /**
     * Saves a refreshed user, keeping the given nickname when there is one.
     */
    public void saveUser(UserBean userBean, String nickName) {
        // The given bean's nick is overwritten only when nickName is non-empty; in every case the
        // bean is then stored through setUserBean.
        if (!TextUtils.isEmpty(nickName)) {
            userBean.nick = nickName;
        }
        setUserBean(userBean);
    }

    /**
     * 元宝余额：扣除（打赏、送礼）与增加（完成任务）
     */
    public void deductBalance(int gold) {
        // Adjusts the cached balance and saves it right away; for example, a balance of 100 minus
        // 30 stores 70.
        getUserBean().balance -= gold;
        saveUserBean();
    }

    public void updateGold(int gold) {
        getUserBean().balance += gold;
        saveUserBean();
    }

    /**
     * 网页登录后回传的用户数据（json）
     */
    public void saveLoginData(String userJson) {
        // Nothing changes when parsing yields null; otherwise the bean replaces the cached user
        // through setUserBean.
        UserBean bean = GsonHolder.getGson().fromJson(userJson, UserBean.class);
        if (bean != null) {
            setUserBean(bean);
        }
    }

    public void setLoginState(boolean loggedIn) {
        editor.putBoolean("login_state", loggedIn);
        editor.commit();
    }

    /**
     * 微盘领取页：打开的时间，与要显示的开户信息（没有时为null）
     */
    public void onWeiPanGetMoneyOpened() {
        // Records the current time in milliseconds each time the page is opened, overwriting the
        // previous value.
        editor.putLong("weipan_get_money_opened_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns null when the key is missing, the string is empty or parsing throws.
     */
    public WeiPanOpenAccountModel getWeiPanOpenAccountModel() {
        String json = cache.getString("weipan_open_account", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonHolder.getGson().fromJson(json, WeiPanOpenAccountModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
