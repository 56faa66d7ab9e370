/*
 * One cell of the calendar grid, either a month header row or a day cell, holding a label, a day
 * number and a date.
 */
package org.veltarel.finance.widget.calendar.widget;

import java.util.Date;

/**
 * 日历被拆分成月和日
 */
public class CalendarItem {

    public static int TYPE_DAY = 1;

    public static int TYPE_MONTH = 2;

    private int itemType = TYPE_DAY;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        itemType = type;
    }


    private String label;

    private int dayOfMonth;

    /**
     * Package-private, so CalendarView reads it directly.
     */
    Date date;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDayText() {
        // A day number of 0 marks a blank cell: it shows no text, and CalendarView ignores clicks
        // on it.
        if (dayOfMonth == 0) {
            return "";
        } else {
            return String.valueOf(dayOfMonth);
        }
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
