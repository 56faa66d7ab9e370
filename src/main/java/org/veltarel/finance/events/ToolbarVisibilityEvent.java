package org.veltarel.finance.events;

/**
 * Posted to show (0) or collapse (1) the trade-circle toolbar.
 */
public class ToolbarVisibilityEvent {
    public int state;

    public ToolbarVisibilityEvent(int state) {
        this.state = state;
    }
}
