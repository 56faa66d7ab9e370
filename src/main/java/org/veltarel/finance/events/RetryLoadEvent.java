package org.veltarel.finance.events;

/**
 * Posted to retry loading the trade-circle tags. No data.
 */
public class RetryLoadEvent {
}
