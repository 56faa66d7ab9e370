package org.veltarel.finance.spdb.event;

/**
 * Result code of a channel step, with the channel it belongs to.
 */
public class TradeChannelEvent {
    public int code;
    public int channelType;
}
