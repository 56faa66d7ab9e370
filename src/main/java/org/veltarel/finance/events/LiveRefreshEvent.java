package org.veltarel.finance.events;

/**
 * Posted to refresh (or scroll to top) the current news page. No data.
 */
public class LiveRefreshEvent {
}
