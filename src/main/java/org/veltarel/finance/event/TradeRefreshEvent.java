package org.veltarel.finance.event;

/**
 * Posted when a web page asks the trade pages to refresh. No data.
 */
public class TradeRefreshEvent {
}
