/*
 * Has no members, so only its type carries meaning.
 */
package org.veltarel.finance.trade.event;

public class TradeRecord {
}
