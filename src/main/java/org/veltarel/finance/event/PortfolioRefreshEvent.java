package org.veltarel.finance.event;

/**
 * Posted when portfolio positions change: type 100 closed, 101 history updated, 102 history deleted,
 * 103 position created.
 */
public class PortfolioRefreshEvent {
    public int type;

    public PortfolioRefreshEvent(int type) {
        this.type = type;
    }
}
