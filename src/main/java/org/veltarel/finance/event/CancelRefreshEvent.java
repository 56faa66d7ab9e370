package org.veltarel.finance.event;

/**
 * Posted to stop the quote screen refresh timer. No data.
 */
public class CancelRefreshEvent {
}
