package org.veltarel.finance.trade.events;

/**
 * Asks the live room lists to act; type 1 reloads the rooms.
 */
public class LiveRoomEvent {
    public int type;
}
