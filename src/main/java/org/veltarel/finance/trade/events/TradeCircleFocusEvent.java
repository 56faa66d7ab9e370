package org.veltarel.finance.trade.events;

/**
 * Posted after a follow or unfollow request: type is 1 when it succeeded and 2 when it failed,
 * focusStatus the follow state of uid afterwards.
 */
public class TradeCircleFocusEvent {
    public String uid;
    public int type;
    public int focusStatus;

    public TradeCircleFocusEvent() {
    }

    public TradeCircleFocusEvent(String uid, int type, int focusStatus) {
        this.uid = uid;
        this.type = type;
        this.focusStatus = focusStatus;
    }
}
