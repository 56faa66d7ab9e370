package org.veltarel.finance.trade.event;

/**
 * Declares nothing, so every instance looks the same apart from its type.
 */
public class TradeEmptyModel {
}
