/*
 * Holds the shared date-selection state and the day arithmetic used by the calendar popup, and
 * builds the cell list the calendar grid shows. A lazily created singleton keeps a single date and
 * a start/end pair. selectDate moves the pair through an empty state, a start-only state and a
 * full range. The static day-comparison helpers reuse two shared Calendar objects.
 * buildCalendarCells lays out thirteen months, ending with the current one, as a seven-column grid
 * padded with placeholder cells, and records where each month header sits.
 */
package org.veltarel.finance.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.widget.calendar.widget.CalendarConfig;
import org.veltarel.finance.widget.calendar.widget.CalendarItem;

/**
 * 选择日期范围辅助逻辑
 */
public class DateRangeSelector {

    /**
     * Created on first getInstance call and dropped by reset(), so every caller shares one
     * selection until reset.
     */
    private static DateRangeSelector instance;
    private Date singleDate;
    private Date startDate;
    private Date endDate;

    public static DateRangeSelector getInstance() {
        if (instance == null) {
            instance = new DateRangeSelector();
        }
        return instance;
    }

    /**
     * Also drops the cached Calendars, so the next helper call creates fresh ones.
     */
    public static void reset() {

        instance = null;

        calendar1 = null;
        calendar2 = null;
    }


    /**
     * 判断在目标日期是否在传入的日期之后, 检查到天，忽略时分秒
     */
    public static boolean isAfterDay(Date startDateTime, Calendar endCalendar) {
        if (startDateTime == null || endCalendar == null) {
            return false;
        }

        // Reuses the shared calendar1; only the start date is converted, because the end is
        // already a Calendar.
        if (calendar1 == null) {
            calendar1 = Calendar.getInstance();
        }

        calendar1.setTime(startDateTime);

        // Compares year, then month, then day of month, and returns true only when the start day
        // is strictly later; the same day gives false.
        if (calendar1.get(Calendar.YEAR) > endCalendar.get(Calendar.YEAR)) {
            return true;
        } else if (calendar1.get(Calendar.YEAR) < endCalendar.get(Calendar.YEAR)) {
            return false;
        } else if (calendar1.get(Calendar.MONTH) > endCalendar.get(Calendar.MONTH)) {
            return true;
        } else if (calendar1.get(Calendar.MONTH) < endCalendar.get(Calendar.MONTH)) {
            return false;
        } else if (calendar1.get(Calendar.DATE) > endCalendar.get(Calendar.DATE)) {
            return true;
        }

        return false;
    }

    /**
     * 判断目标日期是否在传入日期之前
     */
    public static boolean isBeforeDate(Date endDate, Date startDate) {
        if (endDate == null || startDate == null) {
            return false;
        } else return endDate.before(startDate);
    }

    public boolean hasOnlyStart() {
        return startDate != null && endDate == null;
    }

    public boolean isRangeSelected() {
        return startDate != null && endDate != null;
    }

    /**
     * Trace: with nothing set, the first tap becomes start and no later branch matches because
     * date equals start. A later tap sets end, an earlier tap moves start, and a tap while both
     * are set clears end and starts over from that date. A tap equal to start changes nothing.
     */
    public void selectDate(Date date) {
        if (startDate == null) {
            startDate = date;
        }

        // Reached right after a first tap too, but then end is null, so only the comparisons below
        // apply.
        if (startDate != null && endDate != null) {
            endDate = null;
            startDate = date;
        } else if (date.after(startDate)) {
            endDate = date;
        } else if (date.before(startDate)) {
            startDate = date;
        }
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Matches by calendar day, not exact time.
     */
    public boolean isStartDay(Date date) {
        return startDate != null && date != null && isSameDay(startDate, date);
    }

    public boolean isEndDay(Date date) {
        return endDate != null && date != null && isSameDay(endDate, date);
    }

    /**
     * 判断两个日期是否是同一天
     */
    public static boolean isSameDay(Date dateTime1, Date dateTime2) {
        if (dateTime1 == null || dateTime2 == null) {
            return false;
        }
        if (calendar1 == null) {
            calendar1 = Calendar.getInstance();
        }

        if (calendar2 == null) {
            calendar2 = Calendar.getInstance();
        }

        calendar1.setTime(dateTime1);
        calendar2.setTime(dateTime2);

        return isSameCalendarDay(calendar1, calendar2);
    }

    /**
     * Shared scratch calendars for isAfterDay and isSameDay, created lazily and cleared by
     * reset().
     */
    private static Calendar calendar1;
    private static Calendar calendar2;

    /**
     * 两个日期是否是同一天(不关注具体时分秒)
     */
    public static boolean isSameCalendarDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断当前传入的时间是否在区间内(不包括区间的起止时间)
     */
    public boolean isInRange(Date dateTime) {
        if (startDate == null || endDate == null || dateTime == null) {
            return false;
        }

        // Compares exact instants with strict before and after, so the start and end themselves
        // are excluded.
        return dateTime.after(startDate) && dateTime.before(endDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getSingleDate() {
        return singleDate;
    }

    public void setSingleDate(Date singleDate) {
        this.singleDate = singleDate;
    }

    /**
     * The result holds, in order, each month header followed by leading placeholders, that month's
     * day cells and trailing placeholders. monthMap is cleared and refilled with "yyyy/MM" keys
     * mapped to each header's index.
     */
    public static List<CalendarItem> buildCalendarCells(HashMap<String, Integer> monthMap, CalendarConfig config) {
        monthMap.clear();
        List<CalendarItem> data = new ArrayList<>();
        // Any exception leaves the loop, and the list built up to that point is returned.
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
            Date todayTime = new Date();
            calendar.setTime(todayTime);
            calendar.add(Calendar.MONTH, -12); // 日历列表为最近一年
            if (config != null) {
                // The config receives the date twelve months back with today's time of day, before
                // it is moved to the first of the month.
                config.setDate(calendar.getTime());
            }
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            Calendar todayCalendar = Calendar.getInstance();
            CalendarItem monthItem;
            // Starting on the first of the month twelve months back and stepping a month at a
            // time, the loop runs while that first day is not after now, which yields thirteen
            // months including the current one.
            while (calendar.getTimeInMillis() <= todayTime.getTime()) {
                monthItem = new CalendarItem();
                monthItem.setDate(calendar.getTime());
                monthItem.setLabel(sdf.format(monthItem.getDate()));
                monthItem.setItemType(CalendarItem.TYPE_MONTH);

                monthMap.put(sdf.format(monthItem.getDate()), data.size());
                data.add(monthItem);

                // Works out the month's last day by going to the first of the next month and
                // stepping back one day, then returns to the first so the inner loop walks every
                // day.
                todayCalendar.setTime(calendar.getTime());
                todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                todayCalendar.add(Calendar.MONTH, 1);
                todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                final Date monthEnd = todayCalendar.getTime();
                todayCalendar.set(Calendar.DAY_OF_MONTH, 1);

                CalendarItem dayItem;
                while (todayCalendar.getTimeInMillis() <= monthEnd.getTime()) {
                    // Leading blanks line the grid up to start on Sunday. For example, a month
                    // that begins on a Wednesday gets 3 placeholders, and a month that begins on a
                    // Sunday gets none.
                    if (todayCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                        switch (todayCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                appendPlaceholders(data, 1, monthItem.getLabel());
                                break;
                            case Calendar.TUESDAY:
                                appendPlaceholders(data, 2, monthItem.getLabel());
                                break;
                            case Calendar.WEDNESDAY:
                                appendPlaceholders(data, 3, monthItem.getLabel());
                                break;
                            case Calendar.THURSDAY:
                                appendPlaceholders(data, 4, monthItem.getLabel());
                                break;
                            case Calendar.FRIDAY:
                                appendPlaceholders(data, 5, monthItem.getLabel());
                                break;
                            case Calendar.SATURDAY:
                                appendPlaceholders(data, 6, monthItem.getLabel());
                                break;
                        }
                    }

                    dayItem = new CalendarItem();
                    dayItem.setDate(todayCalendar.getTime());
                    dayItem.setDayOfMonth(todayCalendar.get(Calendar.DAY_OF_MONTH));
                    dayItem.setLabel(monthItem.getLabel());
                    data.add(dayItem);

                    // Trailing blanks fill the last row through Saturday; a Monday month end gets
                    // 5, a Saturday end gets none.
                    if (todayCalendar.getTimeInMillis() == monthEnd.getTime()) {
                        switch (todayCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                appendPlaceholders(data, 6, monthItem.getLabel());
                                break;
                            case Calendar.MONDAY:
                                appendPlaceholders(data, 5, monthItem.getLabel());
                                break;
                            case Calendar.TUESDAY:
                                appendPlaceholders(data, 4, monthItem.getLabel());
                                break;
                            case Calendar.WEDNESDAY:
                                appendPlaceholders(data, 3, monthItem.getLabel());
                                break;
                            case Calendar.THURSDAY:
                                appendPlaceholders(data, 2, monthItem.getLabel());
                                break;
                            case Calendar.FRIDAY:
                                appendPlaceholders(data, 1, monthItem.getLabel());
                                break;
                        }
                    }

                    todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Only the outer calendar is advanced here; todayCalendar is reset from it on the
                // next pass.
                calendar.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * Placeholders carry only the month label, with no date or day number.
     */
    private static void appendPlaceholders(List<CalendarItem> data, int count, String month) {
        CalendarItem placeholder;
        for (int i = 0; i < count; i++) {
            placeholder = new CalendarItem();
            placeholder.setLabel(month);
            data.add(placeholder);
        }
    }
}
