/*
 * Groups two calendar entries: a general one and one set from reminders.
 */
package com.veltarel.calendar.model;

import org.veltarel.netmodel.BaseModel;

public class AppTipsBean extends BaseModel {
    public FinanceCalendarModule calendar;
    public FinanceCalendarModule custom_calendar;//提醒中设置的财经日历
}
