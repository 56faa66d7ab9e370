/*
 * A keyword and sort type pair, defaulting to an empty keyword and -1.
 */
package org.veltarel.finance.trade.event;

public class TradeQueryParam {
    public String keyword = "";
    public int sortType = -1;
}
