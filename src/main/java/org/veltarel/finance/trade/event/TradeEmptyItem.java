package org.veltarel.finance.trade.event;

/**
 * Has no state or behaviour; only its class can distinguish it.
 */
public class TradeEmptyItem {
}
