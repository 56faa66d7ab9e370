/*
 * Builds month labels for a picker and finds where a given month sits among them. getRecentMonths
 * returns 13 labels ending at the current month, and getMonthOffset maps a date to its index in
 * that array.
 */
package org.veltarel.finance.widget.datepicker;

import java.util.Calendar;

import org.ellalix.log.Logger;

/**
 * 处理月份有关逻辑工具类了
 */
public class MonthUtils {

    public static String[] getRecentMonths() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Logger.logVerbose("year:" + curYear + ",month:" + month);
        int year = curYear;
        int i = 12;
        // 当前月份及之前的 12 个月，共 13 项，按时间先后排列
        String[] mRecentMonths = new String[13];
        // Fills from index 12 down, wrapping to month 12 of the prior year after month 1. If now
        // is month 2 of year Y, index 11 is Y年1月 and index 10 is (Y-1)年12月.
        while (i >= 0) {
            mRecentMonths[i] = year + "年" + month
                    + "月";
            month--;
            if (month < 1) {
                month = 12;
                year--;
            }
            i--;
        }
        return mRecentMonths;
    }

    /**
     * 计算出当前的时间到结束时间的月份差
     *
     * @param recentDay 最近结束时间
     * @return 月份差
     */
    public static int getMonthOffset(Calendar recentDay) {
        int monthOffset = 12;
        Calendar currentDay = Calendar.getInstance();
        int curYear = currentDay.get(Calendar.YEAR);
        int curMonth = currentDay.get(Calendar.MONTH) + 1;
        int recentYear = recentDay.get(Calendar.YEAR);
        int recentMonth = recentDay.get(Calendar.MONTH) + 1;
        int difYear = curYear - recentYear;
        // The result is 12 minus the months elapsed: now month 3 and a recent month 5 of last year
        // give 12-(12-5+3)=2. All other cases keep 12, which is the current month's index.
        if (difYear == 1 && recentMonth >= curMonth) {
            //当年对上一年,则 : 12 - 开始月份 + 现在月份
            monthOffset = 12 - (12 - recentMonth + curMonth);
        } else if (difYear == 0) {
            //当年对当年,则 : 现在月份 - 开始月份
            monthOffset = 12 - (curMonth - recentMonth);
        }
        return monthOffset;
    }
}
