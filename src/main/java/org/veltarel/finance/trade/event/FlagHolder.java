package org.veltarel.finance.trade.event;

/**
 * Wraps one boolean flag: whether the connection is up. The field is public, so it can change
 * after construction.
 */
public class FlagHolder {
    public boolean connected = false;

    public FlagHolder(boolean connected) {
        this.connected = connected;
    }
}
