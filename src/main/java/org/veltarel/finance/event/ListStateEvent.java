package org.veltarel.finance.event;

/**
 * Posted by the portfolio position list: 0 slide the new-record button in, 1 slide it out,
 * 2 show it, 3 hide it.
 */
public class ListStateEvent {
    public int state;

    public ListStateEvent(int state) {
        this.state = state;
    }
}
