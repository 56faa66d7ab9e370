package org.veltarel.finance.events;

/**
 * Posted when the trade-circle tab is double-clicked. No data.
 */
public class DoubleClickEvent {
}
