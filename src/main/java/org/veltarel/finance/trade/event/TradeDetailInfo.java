/*
 * Declares no fields or methods, so instances differ only by their type.
 */
package org.veltarel.finance.trade.event;

public class TradeDetailInfo {
}
