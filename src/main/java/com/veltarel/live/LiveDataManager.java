/*
 * A lazily created singleton over PreferenceCache that stores live room settings: battle data per
 * room, guide and bullet tip switches, a subscribe red point flag and refresh deadlines per key.
 * Every setter writes through the inherited editor and then calls commitChanges, which uses apply,
 * so the write is saved in the background. All boolean flags read true while unset.
 */
package com.veltarel.live;

import android.content.Context;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.ContextHolder;

public class LiveDataManager extends PreferenceCache {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile LiveDataManager sInstance;

    private LiveDataManager() {
        // Uses the context stored by ContextHolder, so the application must have set it before the
        // first getInstance.
        this(ContextHolder.getContext());
    }

    private LiveDataManager(Context context) {
        super(context);
    }

    public static LiveDataManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveDataManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveDataManager();
                }
            }
        }
        return sInstance;
    }

    public void setBattleData(String liveId, String data) {
        // The room id is added to the key, so each room has its own entry; "42" is stored under
        // "battle_data42".
        editor.putString("battle_data" + liveId, data);
        commitChanges();
    }

    public String getBattleData(String liveId) {
        // Returns an empty string when nothing was stored for that room.
        return preferences.getString("battle_data" + liveId, "");
    }

    public boolean isGuideHelpEnabled() {
        return preferences.getBoolean("live_guide_help", true);
    }

    public void setGuideHelpEnabled(boolean enabled) {
        editor.putBoolean("live_guide_help", enabled);
        commitChanges();
    }

    public boolean isGuidePraiseEnabled() {
        return preferences.getBoolean("live_guide_praise", true);
    }

    public void setGuidePraiseEnabled(boolean enabled) {
        editor.putBoolean("live_guide_praise", enabled);
        commitChanges();
    }
    //bullet
    public void setBulletTipEnabled(boolean enabled) {
        editor.putBoolean("living_show_bullet_tip", enabled);
        commitChanges();
    }

    public boolean isBulletTipEnabled() {
        return preferences.getBoolean("living_show_bullet_tip", true);
    }

    /**
     * Reads and writes the same key as isBulletTipEnabled, so the two pairs always share one
     * value.
     */
    public boolean isBulletTipVisible() {
        return preferences.getBoolean("living_show_bullet_tip", true);
    }

    public void setBulletTipVisible(boolean enabled) {
        editor.putBoolean("living_show_bullet_tip", enabled);
        commitChanges();
    }

    /** The red point on the room's subscribe tab, shown until the tab is first opened. */
    public boolean isSubscribeRedPointShown() {
        return preferences.getBoolean("live_subscribe_red_point", true);
    }

    public void setSubscribeRedPointShown(boolean shown) {
        editor.putBoolean("live_subscribe_red_point", shown);
        commitChanges();
    }

    // 记录下次刷新时间（20分钟后）
    public void setRefreshTime(String p) {
        // The deadline is now plus 1,200,000 ms, which is 20 minutes, stored under "live_refresh"
        // plus the given suffix.
        long mills = System.currentTimeMillis() + 20 * 60 * 1000;
        editor.putLong("live_refresh" + p, mills);
        commitChanges();
    }

    public boolean isRefreshExpired(String p) {
        // A key that was never saved reads 0, so it always counts as expired and the first check
        // asks for a refresh.
        long saveTime = preferences.getLong("live_refresh" + p, 0);
        return System.currentTimeMillis() > saveTime;
    }

    public void commitChanges() {
        editor.apply();
    }
}
