/*
 * Formats chat message times into short Chinese labels and decides whether two message times are
 * close enough to group together. The ranges for today and yesterday come from the chat SDK's
 * DateUtils, so each format call queries them again.
 */
package org.veltarel.finance.util;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间格式化工具
 */

public class ChatTimeFormatter {

    /**
     * 聊天时间的格式化
     * @param date  时间
     * @return  格式化后的时间
     */
    public static String formatChatTime(Date date){
        long timeStep = date.getTime();
        // 初始化时间显示格式
        String formatter = "M月d日 HH:mm";
        // Today is checked before yesterday. Any time outside both ranges, including future times,
        // keeps the month-day pattern, for example "3月5日 14:07".
        if (isToday(timeStep)) {
            formatter = "今天 HH:mm";
        } else if (isYesterday(timeStep)) {
            formatter = "昨天 HH:mm";
        }

        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter, Locale.CHINESE);
        return simpleDateFormat.format(date);
    }

    // 传入时间是否在今天
    private static boolean isToday(long timeStep) {
        TimeInfo todayInfo = DateUtils.getTodayStartAndEndTime();
        if(timeStep > todayInfo.getStartTime() && timeStep < todayInfo.getEndTime()){
            return true;
        }
        return false;
    }

    // 传入时间是否在昨天
    private static boolean isYesterday(long timeStep) {
        TimeInfo yesterdayInfo = DateUtils.getYesterdayStartAndEndTime();
        if(timeStep > yesterdayInfo.getStartTime() && timeStep < yesterdayInfo.getEndTime()){
            return true;
        }
        return false;
    }

    public static boolean isWithinThreeMinutes(long currentTime,long lastTime){
        long minus = currentTime - lastTime;

        // Takes the absolute difference, so the order of the two arguments does not matter.
        minus = minus < 0 ? -minus : minus;

        // 3*60*1000 is 180000 ms, so a gap of 179999 ms counts as within and 180000 ms does not.
        if(minus < 3*60*1000){
            return true;
        }
        return false;
    }

}
