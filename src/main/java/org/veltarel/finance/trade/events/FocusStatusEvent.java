package org.veltarel.finance.trade.events;

/**
 * Posted after a block or unblock request for uid: status is the server status (1000 success),
 * defriend the new block state (1 blocked, 0 not). A network error posts it with neither set.
 */
public class FocusStatusEvent {
    public String uid;
    public int status;
    public int defriend;
}
