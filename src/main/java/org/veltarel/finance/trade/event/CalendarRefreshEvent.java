package org.veltarel.finance.trade.event;

/**
 * Posted when a calendar entry was removed from the home card so calendar views reload. No data.
 */
public class CalendarRefreshEvent {
}
