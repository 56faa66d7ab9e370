package org.veltarel.finance.event;

/**
 * Posted when a web page asks to close the page before it. No data.
 */
public class ClosePrePageEvent {
}
