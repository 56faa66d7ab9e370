package org.veltarel.finance.spdb.events;

/**
 * Posted when the safe code is set and the trade account must be logged in again; carries no data.
 */
public class TradeLoginEvent {
}
