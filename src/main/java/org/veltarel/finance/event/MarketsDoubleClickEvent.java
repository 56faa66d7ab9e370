package org.veltarel.finance.event;

/**
 * Posted when the markets tab is double-clicked. No data.
 */
public class MarketsDoubleClickEvent {
}
