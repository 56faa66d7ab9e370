/*
 * Wraps one SLTradeHomePositionModule reference in a public field that the constructor sets and
 * callers can reassign later.
 */
package org.veltarel.finance.simulation.holder;

import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;

public class PositionModuleHolder {
    public SLTradeHomePositionModule positionModule;

    public PositionModuleHolder(SLTradeHomePositionModule positionModule) {
        this.positionModule = positionModule;
    }
}
