package org.veltarel.finance.trade.event;

/**
 * Asks the clustering search page to act; type 2 closes it.
 */
public class ClusteringCloseEvent {
    public int type;
    public boolean active;

    public ClusteringCloseEvent(int type) {
        this.type = type;
    }
}
