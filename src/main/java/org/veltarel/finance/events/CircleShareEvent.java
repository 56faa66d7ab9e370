package org.veltarel.finance.events;

import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * Posted when a trade-circle post to be shared has been published.
 */
public class CircleShareEvent {
    public String channel;
    public TradeCircleModule module;

    public CircleShareEvent(String channel, TradeCircleModule module) {
        this.channel = channel;
        this.module = module;
    }
}
