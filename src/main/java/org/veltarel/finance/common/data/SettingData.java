/*
 * Stores and reads the app's user settings through the inherited preferences and editor. These
 * cover alert prices with their sound names and URIs, notification switches, silence periods,
 * floating quote window choices, per-channel risk reminder flags, comment drafts and topic sets.
 * Each setter puts one key on the shared editor and persists it at once, either with commit or
 * through saveChanges. Each getter reads the same key with a fixed default, so a key that was
 * never written yields that default. Calendar alert tags and comment drafts are stored as JSON
 * through the shared Gson instance, while commentary topics are stored as a native string set
 * keyed by user id.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.ellalix.cache.PreferenceData;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.trade.modules.CalAlertModuleInfo;

/**
 * @description :配置sharedpreference
 */
public class SettingData extends PreferenceData {
    /**
     * Lazily created shared instance, so every caller writes through the same editor.
     */
    private static SettingData instance;

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static SettingData getInstance(Context context) {
        if (instance == null) {
            instance = new SettingData(context);
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SettingData(Context context) {
        super(context);
    }

    /**
     * A null name is stored as an empty string, so the getter then returns "" rather than its
     * default label; the default appears only while the key has never been written.
     */
    public void setHightPriceMusic(String tick) {
        if (tick == null) {
            tick = "";
        }
        editor.putString("hightPriceMusic", tick);
        editor.commit();
    }

    public String getHightPriceMusic() {
        return preferences.getString("hightPriceMusic", "默认");
    }

    /**
     * Same null handling as the high-price sound name: null is saved as "", which hides the
     * getter's default label.
     */
    public void setLowPriceMusic(String tick) {
        if (tick == null) {
            tick = "";
        }
        editor.putString("lowPriceMusic", tick);
        editor.commit();
    }

    public String getLowPriceMusic() {
        return preferences.getString("lowPriceMusic", "默认");
    }

    /**
     * Stored exactly as given and persisted through saveChanges; the getter returns an empty
     * string until a value has been saved.
     */
    public void setHightPrice(String tick) {
        editor.putString("hightPrice", tick);
        saveChanges();
    }

    public String getHightPrice() {
        return preferences.getString("hightPrice", "");
    }

    public void setLowPrice(String tick) {
        editor.putString("lowPrice", tick);
        saveChanges();
    }

    public String getLowPrice() {
        return preferences.getString("lowPrice", "");
    }

    /**
     * Kept under its own key, separate from the display name saved by setHightPriceMusic, so
     * callers update the two independently.
     */
    public void setHightPriceUri(String tick) {
        editor.putString("hightPriceUri", tick);
        saveChanges();
    }

    public String getHightPriceUri() {
        return preferences.getString("hightPriceUri", "");
    }

    public void setLowPriceUri(String tick) {
        editor.putString("lowPriceUri", tick);
        saveChanges();
    }

    public String getLowPriceUri() {
        return preferences.getString("lowPriceUri", "");
    }

    /**
     * Defaults to false when never set, unlike the shock, music and remind-cycle switches below,
     * which default to true.
     */
    public void setAutoClose(boolean autoClose) {
        editor.putBoolean("auto_close", autoClose);
        saveChanges();
    }

    public boolean isAutoClose() {
        return preferences.getBoolean("auto_close", false);
    }

    public void setShock(boolean shock) {
        editor.putBoolean("shock", shock);
        editor.commit();
    }

    public boolean isShock() {
        return preferences.getBoolean("shock", true);
    }

    public void setMusic(boolean music) {
        editor.putBoolean("music", music);
        editor.commit();
    }

    public boolean isMusic() {
        return preferences.getBoolean("music", true);
    }

    /**
     * Reads true until the user switches it off, because the default is true.
     */
    public boolean isRemindCycle() {
        return preferences.getBoolean("remind_cycle", true);
    }

    public void setRemindCycle(boolean remindCycle) {
        editor.putBoolean("remind_cycle", remindCycle);
        editor.commit();
    }

    public void setTacticsPopNotify(boolean isTacticsPopNotify) {
        editor.putBoolean("isTacticsPopNotify", isTacticsPopNotify);
        editor.commit();
    }

    public boolean isTacticsPopNotify() {
        return preferences.getBoolean("isTacticsPopNotify", true);
    }

    /**
     * Wraps the tags in a CalAlertModuleInfo and stores its JSON under "cal_alert_" plus the day
     * string, so each day gets its own key; for example, calDay "d1" uses the key "cal_alert_d1".
     */
    public void saveCalAlertTags(HashSet<String> tags, String calDay) {
        CalAlertModuleInfo moduleInfo = new CalAlertModuleInfo();
        moduleInfo.tags = tags;
        String jsonDatas = GsonHolder.getGson().toJson(moduleInfo);

        editor.putString("cal_alert_" + calDay, jsonDatas);
        editor.commit();
    }

    /**
     * Returns a new empty set when nothing is stored for that day; otherwise it parses the JSON
     * back into CalAlertModuleInfo and returns its tags.
     */
    public HashSet<String> getCalAlertTags(String calDay) {
        String jsonDatas = preferences.getString("cal_alert_" + calDay, "");
        if (TextUtils.isEmpty(jsonDatas)) {
            return new HashSet<>();
        }
        CalAlertModuleInfo calAlertModuleInfo = GsonHolder.getGson().fromJson(jsonDatas, CalAlertModuleInfo.class);
        return calAlertModuleInfo.tags;
    }

    public void setAllNotify(boolean isOpen) {
        editor.putBoolean("isAllNotify", isOpen);
        editor.commit();
    }

    public boolean isAllNotify() {
        return preferences.getBoolean("isAllNotify", true);
    }

    /**
     * Quote notifications default to off, while the other notification switches here default to
     * on.
     */
    public void setQuoteNotify(boolean isOpen) {
        editor.putBoolean("isQuoteNotify", isOpen);
        editor.commit();
    }

    public boolean isQuoteNotify() {
        return preferences.getBoolean("isQuoteNotify", false);
    }

    public void setBootNotification(boolean isOpen) {
        editor.putBoolean("bootNotification", isOpen);
        editor.commit();
    }

    public boolean isLiveSoundOpen() {
        return preferences.getBoolean("isLiveSoundOpen", true);
    }

    public boolean isKnownNotify() {
        return preferences.getBoolean("isKnownNotify", true);
    }

    public void setKnownNotify(boolean isOpen) {
        editor.putBoolean("isKnownNotify", isOpen);
        editor.commit();
    }

    public boolean isCalNotify() {
        return preferences.getBoolean("isCalNotify", true);
    }

    public void setCalNotify(boolean isOpen) {
        editor.putBoolean("isCalNotify", isOpen);
        saveChanges();
    }

    /**
     * The silence period itself is kept as free text such as the default "23:00~06:00"; this class
     * stores and returns it without parsing.
     */
    public boolean isSlienceModeOpen() {
        return preferences.getBoolean("isSlienceModeOpen", false);
    }

    public void setSlienceModeOpen(boolean isOpen) {
        editor.putBoolean("isSlienceModeOpen", isOpen);
        editor.commit();
    }

    public String getSlienceTime() {
        return preferences.getString("slience_time", "23:00~06:00");
    }

    public void setSlienceTime(String time) {
        editor.putString("slience_time", time);
        editor.commit();
    }

    public boolean isFloatWindowOpen() {
        return preferences.getBoolean("is_float_window_open", true);
    }

    public void setFloatWindowOpen(boolean booOpen) {
        editor.putBoolean("is_float_window_open", booOpen);
        saveChanges();
    }

    public boolean isFloatWindowShowNotification() {
        return preferences.getBoolean("is_float_window_show_notification", false);
    }

    public void setFloatWindowShowNotification(boolean openNotification) {
        editor.putBoolean("is_float_window_show_notification", openNotification);
        saveChanges();
    }

    public void setOpenNotificationService(boolean openNotificationService) {
        editor.putBoolean("open_notification_service", openNotificationService);
        saveChanges();
    }

    public boolean isOpenNotificationService() {
        return preferences.getBoolean("open_notification_service", false);
    }

    public void setBottom(boolean val) {
        editor.putBoolean("isBottom", val);
        editor.commit();
    }

    public boolean isBottom() {
        return preferences.getBoolean("isBottom", false);
    }

    /**
     * The quote id and quote name are separate keys with their own defaults, so callers must set
     * both to keep them describing the same quote.
     */
    public void setFloatWindowQuoteId(String quoteId) {
        editor.putString("float_window_quote_id", quoteId);
        editor.commit();
    }

    public String getFloatWindowQuoteId() {
        return preferences.getString("float_window_quote_id", "6");
    }

    public void setFloatWindowQuoteName(String quoteName) {
        editor.putString("float_window_quote_name", quoteName);
        editor.commit();
    }

    public String getFloatWindowQuoteName() {
        return preferences.getString("float_window_quote_name", "白银T+D");
    }

    public boolean isMinePrivate() {
        return preferences.getBoolean("mine_private", false);
    }

    public void setMinePrivate(boolean isPrivate) {
        editor.putBoolean("mine_private", isPrivate);
        editor.commit();
    }

    // 风险提示
    public void setOpenRiskReminder(boolean person) {
        editor.putBoolean("is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isOpenRiskReminder() {
        return preferences.getBoolean("is_open_risk_reminder", true);
    }

    /**
     * Each trading channel's risk reminder has its own key and defaults to true, so the reminder
     * stays on for a channel until its own flag is turned off.
     */
    public void setIcbcOpenRiskReminder(boolean person) {
        editor.putBoolean("icbc_is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isIcbcOpenRiskReminder() {
        return preferences.getBoolean("icbc_is_open_risk_reminder", true);
    }

    public void setGxOpenRiskReminder(boolean person) {
        editor.putBoolean("gx_is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isGxOpenRiskReminder() {
        return preferences.getBoolean("gx_is_open_risk_reminder", true);
    }

    public void setZdFuturesOpenRiskReminder(boolean person) {
        editor.putBoolean("zd_futures_is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isZdFuturesOpenRiskReminder() {
        return preferences.getBoolean("zd_futures_is_open_risk_reminder", true);
    }

    public void setXjyFuturesOpenRiskReminder(boolean person) {
        editor.putBoolean("xjy_futures_is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isXjyFuturesOpenRiskReminder() {
        return preferences.getBoolean("xjy_futures_is_open_risk_reminder", true);
    }

    public void setBocAgOpenRiskReminder(boolean person) {
        editor.putBoolean("boc_ag_is_open_risk_reminder", person);
        editor.commit();
    }

    public boolean isBocAgOpenRiskReminder() {
        return preferences.getBoolean("boc_ag_is_open_risk_reminder", true);
    }

    /**
     * Uses apply on Gingerbread and later, and commit on older platform levels where apply is not
     * available.
     */
    private void saveChanges() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    // key 存在时移除
    public void removeKey(String key) {
        // The removal is staged only when the key exists, but saveChanges runs in every case, so
        // any other edits already staged on the shared editor are persisted too.
        if (preferences.contains(key))
            editor.remove(key);
        saveChanges();
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    /**
     * Returns the raw JSON written by saveCommentDrafts, or an empty string when no drafts were
     * saved; the caller parses it.
     */
    public String getCommentData() {
        return preferences.getString("comment_data", "");
    }

    /**
     * 评论草稿：key为评论对象，value为草稿内容，存为json对象（getCommentData读取）
     */
    public void saveCommentDrafts(HashMap<String, String> drafts) {
        // Serializes the whole map, so each call replaces all previously stored drafts rather than
        // merging with them.
        editor.putString("comment_data", GsonHolder.getGson().toJson(drafts));
        saveChanges();
    }

    /**
     * 自选是否与服务器同步
     */
    public boolean isSyncEnabled() {
        return preferences.getBoolean("is_sync_enabled", true);
    }

    /**
     * 问答免打扰时段：是否开启，开始与结束的小时（未保存为-1）
     */
    public boolean isTimeRangeEnabled() {
        return preferences.getBoolean("known_time_range_enabled", false);
    }

    public void setTimeRangeEnabled(boolean enabled) {
        editor.putBoolean("known_time_range_enabled", enabled);
        saveChanges();
    }

    /**
     * -1 means no hour has been saved, so callers must check for it before using the value as an
     * hour; the same applies to getEndHour.
     */
    public int getStartHour() {
        return preferences.getInt("known_start_hour", -1);
    }

    public void setStartHour(int hour) {
        editor.putInt("known_start_hour", hour);
        saveChanges();
    }

    public int getEndHour() {
        return preferences.getInt("known_end_hour", -1);
    }

    public void setEndHour(int hour) {
        editor.putInt("known_end_hour", hour);
        saveChanges();
    }

    /**
     * 发布长文后是否还提示
     */
    public boolean shouldShowArticleAlert() {
        return preferences.getBoolean("show_article_alert", true);
    }

    public void setShowArticleAlert(boolean show) {
        editor.putBoolean("show_article_alert", show);
        saveChanges();
    }

    /**
     * 发布观点时同步分享的平台（pyq为朋友圈，空为不分享）
     */
    public String getShareType() {
        // Once a value is saved, including an empty string, the getter returns it and no longer
        // falls back to "pyq".
        return preferences.getString("share_type", "pyq");
    }

    public void setShareType(String shareType) {
        editor.putString("share_type", shareType);
        saveChanges();
    }

    /**
     * The user's subscribed commentary topics, entries "topic,expiry time"; a copy, never null.
     */
    public Set<String> getCommentaryTopics(String uid) {
        // The key is per user: uid "7" reads "commentary_topics_7", and a null uid is concatenated
        // as "commentary_topics_null".
        return new HashSet<>(preferences.getStringSet("commentary_topics_" + uid, new HashSet<String>()));
    }

    public void saveCommentaryTopics(Set<String> topics, String uid) {
        // Stores a new set built from the argument, so later changes to the caller's set do not
        // alter the staged value.
        editor.putStringSet("commentary_topics_" + uid, new HashSet<>(topics));
        saveChanges();
    }

    /**
     * 日历提醒的时间（时、分）
     */
    public int getHour() {
        // With no saved values, getHour and getMinute together give 8 and 0.
        return preferences.getInt("calendar_notify_hour", 8);
    }

    public int getMinute() {
        return preferences.getInt("calendar_notify_minute", 0);
    }

    public void setTcpOpen(boolean isOpen) {
        editor.putBoolean("is_tcp_open", isOpen);
        saveChanges();
    }

    public boolean isTcpOpen() {
        return preferences.getBoolean("is_tcp_open", true);// 默认开
    }

    public boolean isSkinFlowSystem() {
        return preferences.getBoolean("is_skin_flow_system", false);
    }

    public void setSkinFlowSystem(boolean skinFlowSystem) {
        editor.putBoolean("is_skin_flow_system", skinFlowSystem);
        saveChanges();
    }

    /**
     * A null name becomes "", which replaces the default label the getter would otherwise return.
     */
    public void setTalentMusicName(String musicName) {
        if (musicName == null) {
            musicName = "";
        }
        editor.putString("talent_music_name", musicName);
        editor.commit();
    }

    public String getTalentMusicName() {
        return preferences.getString("talent_music_name", "默认");
    }

    // 高手提醒 - 文件路径
    public void setTalentMusicUri(String tick) {
        // The talent alert sound has two URI keys, this one and the absolute one below, each
        // persisted through saveChanges and each defaulting to an empty string.
        editor.putString("talent_music_uri", tick);
        saveChanges();
    }

    public String getTalentMusicUri() {
        return preferences.getString("talent_music_uri", "");
    }

    // 高手提醒 - 存在文件
    public void setTalentAbsoluteMusicUri(String tick) {
        editor.putString("talent_absolute_music_uri", tick);
        saveChanges();
    }

    public String getTalentAbsoluteMusicUri() {
        return preferences.getString("talent_absolute_music_uri", "");
    }

    /**
     * The cg and bd alert sounds follow the same pattern as the talent sound: a URI, an absolute
     * URI and a name, each under its own key.
     */
    public void setCgRemindMusicUri(String tick) {
        editor.putString("cg_remind_music_uri", tick);
        saveChanges();
    }

    public String getCgRemindMusicUri() {
        return preferences.getString("cg_remind_music_uri", "");
    }

    public void setCgRemindMusicAbsoluteUri(String tick) {
        editor.putString("cg_remind_music_absolute_uri", tick);
        saveChanges();
    }

    public String getCgRemindMusicAbsoluteUri() {
        return preferences.getString("cg_remind_music_absolute_uri", "");
    }


    public void setBdRemindMusicUri(String tick) {
        editor.putString("bd_remind_music_uri", tick);
        saveChanges();
    }

    public String getBdRemindMusicUri() {
        return preferences.getString("bd_remind_music_uri", "");
    }

    public void setBdRemindMusicAbsoluteUri(String tick) {
        editor.putString("bd_remind_music_absolute_uri", tick);
        saveChanges();
    }

    public String getBdRemindMusicAbsoluteUri() {
        return preferences.getString("bd_remind_music_absolute_uri", "");
    }

    /**
     * A null name is saved as "", so the getter returns "" rather than its default label from then
     * on.
     */
    public void setCgRemindMusicName(String musicName) {
        if (musicName == null) {
            musicName = "";
        }
        editor.putString("cg_remind_music_name", musicName);
        editor.commit();
    }

    public String getCgRemindMusicName() {
        return preferences.getString("cg_remind_music_name", "默认");
    }

    /**
     * Same null-to-empty rule as the cg sound name.
     */
    public void setBdRemindMusicName(String musicName) {
        if (musicName == null) {
            musicName = "";
        }
        editor.putString("bd_remind_music_name", musicName);
        editor.commit();
    }

    public String getBdRemindMusicName() {
        return preferences.getString("bd_remind_music_name", "默认");
    }
}
