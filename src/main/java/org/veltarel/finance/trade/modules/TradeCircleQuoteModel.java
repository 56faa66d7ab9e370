/*
 * Plain quote entry with an integer id, a code string and a colour string.
 */
package org.veltarel.finance.trade.modules;

public class TradeCircleQuoteModel {
    public int id;
    public String code;
    public String color;
}
