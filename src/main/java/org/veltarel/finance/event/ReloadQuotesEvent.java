package org.veltarel.finance.event;

/**
 * Posted to reload the quote screen data. No data.
 */
public class ReloadQuotesEvent {
}
