package org.veltarel.finance.event;

/**
 * Posted when the BOC login dialog logs in successfully. No data.
 */
public class BocLoginEvent {
}
