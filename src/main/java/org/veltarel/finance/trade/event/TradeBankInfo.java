/*
 * Selectable bank entry with a type code, name and code; it starts unselected.
 */
package org.veltarel.finance.trade.event;

public class TradeBankInfo {
    public int type = 0;
    public String name;
    public String code;
    public boolean selected = false;

    public TradeBankInfo(int type) {
        this.type = type;
    }
}
