/*
 * Singleton over the base preferences store that keeps circle visibility flags, per-circle expiry
 * times, a first-run flag, a refresh time and the last exit date. Setters write through the shared
 * editor and then persist the change, while getters read with defaults. saveExitTime stores
 * today's date as year--month--day, and isExitDateStale splits that text again, so both must use
 * the same format.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Calendar;

import org.ellalix.cache.preferences.BasePreferences;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;

public class CirclePreferences extends BasePreferences {

    private static CirclePreferences instance;

    private CirclePreferences(Context context) {
        super(context);
    }

    /**
     * The first call's context builds the single instance, and later calls ignore their context.
     */
    public static CirclePreferences getInstance(Context context) {

        if (instance == null) {
            instance = new CirclePreferences(context);
        }
        return instance;
    }


    public void setDoFriendVisible(boolean isVisible) {
        editor.putBoolean("dofriend_visibility", isVisible);
        commit();
    }

    public boolean isDoFriendVisible() {
        return preferences.getBoolean("dofriend_visibility", true);
    }

    public void setCancelFriendVisible(boolean isVisible) {
        editor.putBoolean("cancelfriend_visibility", isVisible);
        commit();
    }

    public boolean isCancelFriendVisible() {
        return preferences.getBoolean("cancelfriend_visibility", true);
    }

    public void setNewsCircleExpiry(String circleId) {
        // Expiry is 20 minutes ahead: 20 * 60 * 1000 = 1,200,000 ms added to now.
        long time = System.currentTimeMillis() + 20 * 60 * 1000;
        editor.putLong("news_circle" + circleId, time);
        commit();
    }

    public boolean isNewsCircleExpired(String circleId) {

        // A circle that was never stored reads as 0, so it counts as expired at once.
        long time = preferences.getLong("news_circle" + circleId, 0L);
        return System.currentTimeMillis() > time;
    }


    private void commit() {

        if (editor != null) {
            // apply writes in the background on API 9 and later, while commit writes synchronously
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public boolean isExitDateStale() {
        boolean weitenrsu = true;
        String coinMoneyUid = preferences.getString("EXIT_DATA", "");
        // An absent or empty stored date leaves the result true, so it counts as stale.
        if (!TextUtils.isEmpty(coinMoneyUid)) {
            String[] strings = coinMoneyUid.split("--");
            Logger.log("loginStatus--:" + strings.length);
            Calendar cal = Calendar.getInstance();
            //当前时间
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH starts at zero, so one is added; March becomes 3, matching
            // saveExitTime.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Not stale only when year, month and day all equal today's values.
            if (year == NumberUtils.parseInt(strings[0]) && month == NumberUtils.parseInt(strings[1])
                    && day == NumberUtils.parseInt(strings[2])
            ) {
                weitenrsu = false;

            }
        }
        return weitenrsu;

    }

    public void setFirstRunAppHot(boolean flag) {
        editor.putBoolean("is_first_run_app_hot", flag);
        commit();
    }

    public boolean isFirstRunAppHot() {
        return preferences.getBoolean("is_first_run_app_hot", true);
    }

    public void setTradeCircleRefreshTime(long time) {
        editor.putLong("trade_circle_refresh_time", time);
        editor.commit();
    }


    public void saveExitTime() {

        Calendar cal = Calendar.getInstance();
        //当前时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Parts are not zero-padded, so March 5 is stored as year--3--5, which parseInt reads back
        // as 3 and 5.
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("--");
        builder.append(month);
        builder.append("--");
        builder.append(day);
        Logger.log("loginStatus--:退出时间：" + builder.toString());
        editor.putString("EXIT_DATA", builder.toString());
        commit();
    }
}
