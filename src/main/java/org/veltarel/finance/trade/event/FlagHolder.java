package org.veltarel.finance.trade.event;

/**
 * Wraps one boolean flag; the field is public, so it can change after construction.
 */
public class FlagHolder {
    public boolean enabled = false;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
