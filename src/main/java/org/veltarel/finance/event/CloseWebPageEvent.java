package org.veltarel.finance.event;

/**
 * Posted to close the web view pages. No data.
 */
public class CloseWebPageEvent {
}
