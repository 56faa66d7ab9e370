/*
 * TradeBaseInfo subclass holding a step code, which is zero when the no-argument constructor is
 * used.
 */
package org.veltarel.finance.trade.event;

public class TradeStepResult extends TradeBaseInfo {
    public int stepCode = 0;

    public TradeStepResult() {

    }

    public TradeStepResult(int stepCode) {
        this.stepCode = stepCode;
    }
}
