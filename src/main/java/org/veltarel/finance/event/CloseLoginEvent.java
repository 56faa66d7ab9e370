package org.veltarel.finance.event;

/**
 * Posted to close the login screen. No data.
 */
public class CloseLoginEvent {
}
