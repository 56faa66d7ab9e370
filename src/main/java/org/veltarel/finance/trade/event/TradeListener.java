/*
 * Declares no members; despite its name, it has no callback methods.
 */
package org.veltarel.finance.trade.event;

public class TradeListener {
}
