/*
 * Carries one public boolean, enabled, which is set through the constructor.
 */
package org.veltarel.finance.trade.event;

public class TradeBoolState {
    public boolean enabled = false;

    public TradeBoolState(boolean enabled) {
        this.enabled = enabled;
    }
}
