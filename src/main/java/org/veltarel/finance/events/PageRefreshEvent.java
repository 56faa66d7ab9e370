package org.veltarel.finance.events;

/**
 * Posted to refresh the custom quote cards. No data.
 */
public class PageRefreshEvent {
}
