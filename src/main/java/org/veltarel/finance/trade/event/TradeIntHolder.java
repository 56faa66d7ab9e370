/*
 * Wraps a single int index that is given at construction and stays publicly mutable.
 */
package org.veltarel.finance.trade.event;

public class TradeIntHolder {
    public int index = 0;

    public TradeIntHolder(int index) {
        this.index = index;
    }
}
