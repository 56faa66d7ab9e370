/*
 * Step entry whose type is set by the constructor; title and content default to empty and the
 * timestamp to zero.
 */
package org.veltarel.finance.trade.event;

public class TradeStepInfo {
    public int type = 0;
    public String title = "";
    public String content = "";
    public long timestamp = 0;

    public TradeStepInfo(int type) {
        this.type = type;
    }
}
