package org.veltarel.finance.trade.event;

/**
 * Empty class with no fields, methods or constructor of its own.
 */
public class TradeEmptyInfo {
}
