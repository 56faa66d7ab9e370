package org.veltarel.finance.spdb.event;

/**
 * Names the trade tab to show.
 */
public class PFTradeTabEvent {
    public int tab;

    public PFTradeTabEvent(int tab) {
        this.tab = tab;
    }
}
