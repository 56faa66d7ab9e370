package org.veltarel.finance.trade.events;

/**
 * Posted after a withdrawal from the WeiPan account so its balance is loaded again. No data.
 */
public class WeiPanRefreshEvent {
}
