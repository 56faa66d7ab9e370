/*
 * Wraps nothing, since it declares no fields or methods.
 */
package org.veltarel.finance.trade.event;

public class TradeWrapper {
}
