/*
 * Search criteria where the keyword starts empty and sortType starts at -1.
 */
package org.veltarel.finance.trade.event;

public class TradeQueryFilter {
    public String keyword = "";
    public int sortType = -1;
}
