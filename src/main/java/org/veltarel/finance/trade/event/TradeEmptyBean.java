/*
 * A class with no members; only its type identifies an instance.
 */
package org.veltarel.finance.trade.event;

public class TradeEmptyBean {
}
