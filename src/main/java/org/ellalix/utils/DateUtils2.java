package org.ellalix.utils;

import android.text.TextUtils;

import org.veltarel.finance.util.RequestSigner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Times are epoch milliseconds, Dates, or text (see parse); patterns are
 * SimpleDateFormat patterns, "yyyy-MM-dd" when none is given.
 */
public class DateUtils2 {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    // ---- formatting ----

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static final String[] TEXT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * Reads a time given as text: epoch milliseconds, "yyyyMMdd", or a date (and time) written
     * with "-" or "/".
     */
    public static Date parse(String text) throws ParseException {
        if (TextUtils.isEmpty(text)) {
            throw new ParseException("empty date", 0);
        }
        String s = text.trim();
        if (s.matches("\\d{8}")) {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(s);
        }
        if (s.matches("\\d{9,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String pattern : TEXT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                Date date = format.parse(s);
                if (format.format(date).length() == s.length()) {
                    return date;
                }
            } catch (ParseException e) {
                // the next pattern
            }
        }
        throw new ParseException("unknown date " + text, 0);
    }

    /**
     * A time given as text (see parse) in the pattern; text that is no time comes back as it was.
     */
    public static String formatDate(String text, String pattern) {
        try {
            return formatDate(parse(text), pattern);
        } catch (ParseException e) {
            return text == null ? "" : text;
        }
    }

    public static String formatDate(long millis) {
        return formatDate(millis, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    /**
     * The date of a time given as text, "yyyy-MM-dd".
     */
    public static String formatDate(String text) throws ParseException {
        return formatDate(parse(text), DEFAULT_PATTERN);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String format(String millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(String millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /**
     * The time of day, "HH:mm".
     */
    public static String formatTime(Date date) {
        return formatDate(date, "HH:mm");
    }

    public static String formatTime(long millis) {
        return formatDate(millis, "HH:mm");
    }

    /**
     * The time of day of a time given as text, "HH:mm".
     */
    public static String formatTime(String text) throws ParseException {
        return formatDate(parse(text), "HH:mm");
    }

    /**
     * How long ago, as the trade circle shows it ("刚刚", "5分钟前", "3小时前", "2天前", a date).
     */
    public static String formatRelative(long millis) {
        return RequestSigner.formatRelativeTime(millis);
    }

    public static String formatRelative(String millis) {
        return formatRelative(NumberUtils.toLong(millis));
    }

    public static String formatCircleTime(long millis) {
        return formatRelative(millis);
    }

    public static String formatCircleTime(String millis) {
        return formatRelative(millis);
    }

    // ---- fields ----

    /**
     * The Calendar field (Calendar.YEAR, MONTH, DAY_OF_WEEK …) of the time.
     */
    public static int getField(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /**
     * The whole hours in a duration of milliseconds.
     */
    public static long getHours(long durationMillis) {
        return durationMillis / (60L * 60 * 1000);
    }

    /**
     * The minutes left over after the whole hours.
     */
    public static long getMinutes(long durationMillis) {
        return durationMillis / (60L * 1000) % 60;
    }

    /**
     * The seconds left over after the whole minutes.
     */
    public static long getSeconds(long durationMillis) {
        return durationMillis / 1000 % 60;
    }

    /**
     * The hour of "HH:mm".
     */
    public static int parseHour(String time) {
        return timePart(time, 0);
    }

    /**
     * The minute of "HH:mm".
     */
    public static int parseMinute(String time) {
        return timePart(time, 1);
    }

    private static int timePart(String time, int index) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        return index < parts.length ? NumberUtils.toInt(parts[index]) : 0;
    }

    // ---- comparisons ----

    public static boolean isBetween(long time, long start, long end) {
        return time >= start && time <= end;
    }

    public static boolean isBetween(long time, String start, String end) {
        return isBetween(time, NumberUtils.toLong(start), NumberUtils.toLong(end));
    }

    /**
     * Whether the time of day now lies from startHour:startMinute to endHour:endMinute (24:00 is
     * the end of the day).
     */
    public static boolean isNowBetween(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= startHour * 60 + startMinute && minutes < endHour * 60 + endMinute;
    }

    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        return isNowBetween(startHour, startMinute, endHour, endMinute);
    }

    /**
     * Whether the zone ("GMT-05:00", an id) keeps daylight saving time now.
     */
    public static boolean isDaylightTime(String timeZoneId) {
        return TimeZone.getTimeZone(timeZoneId).inDaylightTime(new Date());
    }

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return date != null && sameDay(dayOf(date), Calendar.getInstance());
    }

    public static boolean isToday(long millis) {
        return isToday(new Date(millis));
    }

    /**
     * Whether a time given as text (see parse) is on today's date.
     */
    public static boolean isToday(String text) throws ParseException {
        return isToday(parse(text));
    }

    public static boolean isTomorrow(Date date) {
        if (date == null) {
            return false;
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return sameDay(dayOf(date), tomorrow);
    }

    public static boolean isTomorrow(long millis) {
        return isTomorrow(new Date(millis));
    }

    public static boolean isTomorrow(String text) throws ParseException {
        return isTomorrow(parse(text));
    }

    /**
     * Days from start to end counting both ("2020-01-01" to "2020-01-03" is 3).
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        Calendar a = dayOf(start);
        Calendar b = dayOf(end);
        clearTime(a);
        clearTime(b);
        long days = Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        return (int) Math.abs(days) + 1;
    }

    public static int daysBetween(String start, String end) {
        try {
            return daysBetween(parse(start), parse(end));
        } catch (ParseException e) {
            return 0;
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
