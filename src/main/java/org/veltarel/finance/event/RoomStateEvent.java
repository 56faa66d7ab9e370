package org.veltarel.finance.event;

/**
 * Posted with the live room state code (1600 logged in, 1601 connect failed, 1602 chat joined,
 * 1603 channel updated, 1604 connecting) and, for 1603, the room content.
 */
public class RoomStateEvent {
    public int state;
    public Object data;

    public RoomStateEvent(int state, Object data) {
        this.state = state;
        this.data = data;
    }
}
