/*
 * Holds one public enabled flag, which the constructor sets to false.
 */
package com.veltarel.calendar.event;

public class CalendarOptions {

    public boolean enabled;

    public CalendarOptions() {
        this.enabled = false;
    }
}
