package org.veltarel.finance.events;

/**
 * Posted to refresh the explore modules; type names the module.
 */
public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
