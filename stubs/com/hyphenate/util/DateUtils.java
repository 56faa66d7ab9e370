// Stand-in for the Easemob SDK's DateUtils: the spans of today and yesterday in local time.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {

    public static TimeInfo getTodayStartAndEndTime() {
        return dayStartingDaysAgo(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return dayStartingDaysAgo(1);
    }

    private static TimeInfo dayStartingDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TimeInfo info = new TimeInfo();
        info.setStartTime(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        info.setEndTime(calendar.getTimeInMillis() - 1);
        return info;
    }
}
