/*
 * Keeps calendar settings under fixed keys in the preference store inherited from BasePreference.
 * The store is reached through one lazily created shared instance. Every setter puts its value
 * with the inherited editor and then calls commit, which applies it.
 */
package com.veltarel.calendar;

import android.content.Context;

import com.veltarel.calendar.model.AppTipsBean;

import org.ellalix.cache.BasePreference;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.GsonHolder;

/**
 * @Description 日历的缓存类
 */
public class CalendarPreference extends BasePreference {

    private static CalendarPreference instance;

    /**
     * Built on first call from ContextHolder's context; the second null check inside the lock
     * stops two threads both creating one.
     */
    public static CalendarPreference getInstance() {
        if (instance == null) {
            synchronized (CalendarPreference.class) {
                if (instance == null) {
                    instance = new CalendarPreference(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public CalendarPreference(Context context) {
        super(context);
    }


    public void setCalendarLevel(int calendarLevel) {
        this.editor.putInt("calendarLevel", calendarLevel);
        commit();
    }

    public int getCalendarLevel() {
        // Returns 1 when no level has been stored.
        return this.preferences.getInt("calendarLevel", 1);
    }

    private void commit() {
        // Calls apply only when an editor is present.
        if (this.editor != null) {
            this.editor.apply();
        }
    }

    public String getAppTips() {
        // When nothing is stored, callers get the JSON of a new AppTipsBean instead of null.
        return this.preferences.getString("appTips", GsonHolder.getGson().toJson(new AppTipsBean()));
    }

    public void setAppTips(String appTipsModelJson) {
        this.editor.putString("appTips", appTipsModelJson);
        commit();
    }

    public String getCalendarId() {
        // Both this and getCardDelSet return an empty string when nothing is stored.
        return this.preferences.getString("calendarId", "");
    }

    public void setCalendarId(String strList) {
        this.editor.putString("calendarId", strList);
        commit();
    }

    public String getCardDelSet() {
        return this.preferences.getString("card_del_set", "");
    }

    public void setCardDelSet(String str) {
        this.editor.putString("card_del_set", str);
        commit();
    }

}
