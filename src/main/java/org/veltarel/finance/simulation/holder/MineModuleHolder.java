/*
 * Wraps one SLTradeHomeMineModule reference in a public field that the constructor sets and
 * callers can reassign.
 */
package org.veltarel.finance.simulation.holder;

import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;

public class MineModuleHolder {
    public SLTradeHomeMineModule mineModule;

    public MineModuleHolder(SLTradeHomeMineModule mineModule) {
        this.mineModule = mineModule;
    }
}
