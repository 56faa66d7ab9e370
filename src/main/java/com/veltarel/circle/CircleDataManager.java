package com.veltarel.circle;

import android.content.Context;

import java.util.Map;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.ContextHolder;
import org.json.JSONObject;

/**
 * What the trade circle keeps between starts: when each list page was left, the newest post time
 * seen (for the red point), the hot list's first-run and last-exit day, the one-time tips and the
 * unsent comment drafts.
 */
public class CircleDataManager extends PreferenceCache {

    /** A list left for longer than this refreshes when shown again. */
    private static final long LEAVE_EXPIRY = 20 * 60 * 1000L;

    private static final String LEAVE_PREFIX = "circle_leave_";

    private static volatile CircleDataManager sInstance;

    private CircleDataManager(Context context) {
        super(context);
    }

    public static CircleDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CircleDataManager.class) {
                if (sInstance == null) {
                    sInstance = new CircleDataManager(ContextHolder.getContext());
                }
            }
        }
        return sInstance;
    }

    // ---- list pages left and shown again ----

    /** Records that the page named name (its class name) was left now. */
    public void setLeaveTime(String name) {
        editor.putLong(LEAVE_PREFIX + name, System.currentTimeMillis());
        editor.apply();
    }

    /** True when the page was never left, or was left longer ago than the expiry. */
    public boolean isLeaveTimeExpired(String name) {
        long leaveTime = preferences.getLong(LEAVE_PREFIX + name, 0L);
        return System.currentTimeMillis() - leaveTime > LEAVE_EXPIRY;
    }

    public void clearFragmentLeaveTimes() {
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(LEAVE_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // ---- newest post seen ----

    /** The time stamp (id) of the newest post loaded. */
    public void setRefreshTime(long time) {
        editor.putLong("trade_circle_refresh_time", time);
        editor.apply();
    }

    public long getRefreshTime() {
        return preferences.getLong("trade_circle_refresh_time", 0L);
    }

    // ---- hot list ----

    public boolean isFirstRunHot() {
        return preferences.getBoolean("is_first_run_app_hot", true);
    }

    public void setFirstRunHot(boolean firstRun) {
        editor.putBoolean("is_first_run_app_hot", firstRun);
        editor.apply();
    }

    /** Stores today as the day the hot list was last left. */
    public void saveExitDate() {
        editor.putString("exit_date", today());
        editor.apply();
    }

    /** True unless the hot list was last left today. */
    public boolean isNewDay() {
        return !today().equals(preferences.getString("exit_date", ""));
    }

    /** Forgets the hot list's first run and exit day, so the next load counts as a first one. */
    public void clearHotRecords() {
        editor.remove("is_first_run_app_hot");
        editor.remove("exit_date");
        editor.apply();
    }

    private static String today() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        return cal.get(java.util.Calendar.YEAR) + "--" + (cal.get(java.util.Calendar.MONTH) + 1) + "--"
                + cal.get(java.util.Calendar.DAY_OF_MONTH);
    }

    // ---- one-time tips ----

    /** Whether the tip before blocking a user is still to be shown. */
    public boolean isShieldFriendVisible() {
        return preferences.getBoolean("dofriend_visibility", true);
    }

    public void setShieldFriendVisible(boolean visible) {
        editor.putBoolean("dofriend_visibility", visible);
        editor.apply();
    }

    /** Whether the tip before unblocking a user is still to be shown. */
    public boolean isCancelShieldFriendVisible() {
        return preferences.getBoolean("cancelfriend_visibility", true);
    }

    public void setCancelShieldFriendVisible(boolean visible) {
        editor.putBoolean("cancelfriend_visibility", visible);
        editor.apply();
    }

    public boolean isCommentPopupShown() {
        return preferences.getBoolean("comment_popup_shown", false);
    }

    public void markCommentPopupShown() {
        editor.putBoolean("comment_popup_shown", true);
        editor.apply();
    }

    /** Whether the circle tab shows its new-posts tip (moved over from the app's settings). */
    public void setShowTip(boolean show) {
        editor.putBoolean("trade_circle_isshow", show);
        editor.apply();
    }

    /** The circle tab last selected (moved over from the app's settings). */
    public void setSelectItem(int item) {
        editor.putInt("circle_select_item", item);
        editor.apply();
    }

    // ---- comment drafts ----

    /** The unsent comments, a JSON object keyed by post id; "" when there are none. */
    public String getCommentDraft() {
        return preferences.getString("comment_draft", "");
    }

    public void saveCommentDraft(Map<String, String> drafts) {
        editor.putString("comment_draft", new JSONObject(drafts).toString());
        editor.apply();
    }
}
