package org.veltarel.finance.spdb.event;

/**
 * Asks for the channel's T+D status: channelType names the channel, needQuery asks for a fresh
 * query.
 */
public class TdStatusEvent {
    public int channelType;
    public boolean needQuery;
}
