package org.veltarel.finance.event;

/**
 * Posted to close the withdraw page. No data.
 */
public class ClosePageEvent {
}
