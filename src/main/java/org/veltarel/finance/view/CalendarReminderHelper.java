package org.veltarel.finance.view;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.bean.AppTipsBean;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;

/**
 * The reminder a home-page calendar card put in the phone's calendar: an event titled country,
 * month and event name at the release time.
 */
public class CalendarReminderHelper {

    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    /**
     * Removes the reminder of the card's calendar entry with this id (the entry is looked up in
     * the cached app tips, where the card keeps it).
     */
    public static void removeCalendar(Context context, String calendarId) {
        if (TextUtils.isEmpty(calendarId)) {
            return;
        }
        AppTipsBean tips = GsonHolder.getGson().fromJson(CacheData.getInstance(context).getAppTips(), AppTipsBean.class);
        if (tips == null) {
            return;
        }
        FinanceCalendarModule module = null;
        if (tips.custom_calendar != null && calendarId.equals(tips.custom_calendar.id)) {
            module = tips.custom_calendar;
        } else if (tips.calendar != null && calendarId.equals(tips.calendar.id)) {
            module = tips.calendar;
        }
        if (module == null) {
            return;
        }
        long start;
        try {
            start = Long.parseLong(module.timestamp);
        } catch (NumberFormatException e) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.delete(EVENTS, CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?",
                    new String[]{module.country + module.month + module.event, String.valueOf(start)});
        } catch (SecurityException e) {
            // no permission to write the phone's calendar: there is nothing this app may remove
        } catch (IllegalArgumentException e) {
            // no calendar provider on this device
        }
    }
}
