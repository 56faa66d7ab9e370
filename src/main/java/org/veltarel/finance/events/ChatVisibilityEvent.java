package org.veltarel.finance.events;

/**
 * Posted to slide the chat bar in (0) or out (1).
 */
public class ChatVisibilityEvent {
    public int state;

    public ChatVisibilityEvent(int state) {
        this.state = state;
    }
}
