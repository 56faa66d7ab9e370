package org.veltarel.finance.trade.event;

/**
 * Posted when the user goes from a quote page into trading. No data.
 */
public class TradeEnterEvent {
}
