package org.veltarel.finance.event;

/**
 * Posted to show (true) or end (false) the calendar loading dialog.
 */
public class CalendarLoadingEvent {
    public boolean showLoading;
}
