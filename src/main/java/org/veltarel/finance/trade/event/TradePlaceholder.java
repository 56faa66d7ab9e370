/*
 * An empty class with no fields or methods.
 */
package org.veltarel.finance.trade.event;

public class TradePlaceholder {
}
