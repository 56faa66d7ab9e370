package org.veltarel.finance.trade.events;

import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * Posted when a new trade circle message has been published; module is the message the server
 * returned, which the circle lists insert at their top.
 */
public class TradeCircleEvent {
    public TradeCircleModule module;

    public TradeCircleEvent(TradeCircleModule module) {
        this.module = module;
    }
}
