/*
 * Has no members of its own; TradeQuoteInfo and TradeStepResult both extend it.
 */
package org.veltarel.finance.trade.event;

public class TradeBaseInfo {
}
