/*
 * Pairs a reminder title with a long time value, both set by the constructor.
 */
package org.veltarel.finance.bean;

public class CalendarRemindBean {
    public String title;
    public long time;

    public CalendarRemindBean(String title, long time) {
        this.title = title;
        this.time = time;
    }
}
