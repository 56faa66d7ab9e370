/*
 * One public int index set by the constructor; it has the same shape as TradeIntHolder.
 */
package org.veltarel.finance.trade.event;

public class TradeIntState {
    public int index = 0;

    public TradeIntState(int index) {
        this.index = index;
    }
}
