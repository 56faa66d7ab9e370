package org.veltarel.finance.event;

/**
 * Posted to have the quote float window redraw its quotes. No data.
 */
public class FloatQuoteRefreshEvent {
}
