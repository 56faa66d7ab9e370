package org.veltarel.finance.trade.events;

/**
 * Posted when the live room's chat connection is lost and is being set up again. No data.
 */
public class ConnectingEvent {
}
