package org.veltarel.finance.event;

/**
 * Posted when the live content list has been refreshed; the red point is cleared. No data.
 */
public class RefreshEvent2 {
}
