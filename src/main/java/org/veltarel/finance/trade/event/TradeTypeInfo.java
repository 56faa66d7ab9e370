/*
 * An index and label pair; the index starts at -1 and the label empty.
 */
package org.veltarel.finance.trade.event;

public class TradeTypeInfo {
    public int index = -1;
    public String label = "";
}
