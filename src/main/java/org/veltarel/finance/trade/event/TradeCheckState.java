/*
 * Holds one public boolean, enabled, which starts false; there is no constructor argument.
 */
package org.veltarel.finance.trade.event;

public class TradeCheckState {
    public boolean enabled = false;
}
