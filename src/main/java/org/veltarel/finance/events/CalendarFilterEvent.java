package org.veltarel.finance.events;

/**
 * Posted to open the calendar filter (showFilter true).
 */
public class CalendarFilterEvent {
    public boolean showFilter;
}
