package org.veltarel.finance.event;

/**
 * Posted when the trade data (safe code) has changed. No data.
 */
public class TradeDataChangedEvent {
}
