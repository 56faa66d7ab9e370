package org.veltarel.finance.event;

/**
 * Posted to re-check the notification and float-window quotes against the custom quotes. No data.
 */
public class EmptyModelL {
}
