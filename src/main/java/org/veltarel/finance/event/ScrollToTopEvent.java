package org.veltarel.finance.event;

/**
 * Posted to scroll the special-focus list back to its top. No data.
 */
public class ScrollToTopEvent {
}
