package org.veltarel.finance.trade.event;

/**
 * Trade login state of an exchange account: status 0 logged in (open trading), 1 changed (redraw).
 */
public class TradeStatusEvent {
    public int status;
}
