package org.veltarel.finance.spdb.event;

/**
 * Carries a state flag given at construction and a code set afterwards.
 */
public class TransferStateEvent {
    public boolean state;
    public int code;

    public TransferStateEvent(boolean state) {
        this.state = state;
    }
}
