package org.veltarel.finance.event;

/**
 * Posted after the trade password changes, so the pages that subscribe close. No data.
 */
public class CloseAllPagesEvent {
}
