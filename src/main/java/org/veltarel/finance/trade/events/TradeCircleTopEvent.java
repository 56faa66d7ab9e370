package org.veltarel.finance.trade.events;

/**
 * Posted after a message was pinned (type 0) or unpinned (type 1).
 */
public class TradeCircleTopEvent {
    public int type;
}
