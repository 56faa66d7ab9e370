/*
 * Holds the display and selection options for one calendar: selection mode, selectable flag, night
 * mode, the month key to scroll to, and the latest and earliest selectable dates. Most setters
 * return this so calls can be chained; setDate does not.
 */
package org.veltarel.finance.widget.calendar.widget;

import java.util.Calendar;
import java.util.Date;

/**
 * 告诉日历组件如何显示数据
 */
public class CalendarConfig {

    private boolean nightMode;

    private String monthKey;

    public static CalendarConfig create() {
        return new CalendarConfig();
    }

    private Calendar calendar = Calendar.getInstance();//可以选择的最大日期。默认当前日期，不传即可

    public CalendarConfig setMonthKey(String monthKey) {
        this.monthKey = monthKey;
        return this;
    }

    public String getMonthKey() {
        return monthKey;
    }

    public boolean isRangeMode() {
        // Only mode 1 means range selection; any other value gives single-date mode.
        return selectMode == 1;
    }

    public CalendarConfig setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public CalendarConfig setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    //日历模式,默认区间选择
    private int selectMode = 1;

    private Date date;
    //是否可选择
    private boolean selectable = true;//默认可选

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Has no setter in this class, so it stays 0; CalendarView passes it to isRangeValid.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public CalendarConfig setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }
}
