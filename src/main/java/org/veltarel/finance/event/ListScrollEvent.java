package org.veltarel.finance.event;

/**
 * Posted while a live list scrolls (true) and when it stops (false).
 */
public class ListScrollEvent {
    public boolean isScrolling;

    public ListScrollEvent(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }
}
