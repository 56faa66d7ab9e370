/*
 * Plain pair of a name and an integer num.
 */
package org.veltarel.finance.trade.modules;

public class TradeCircleYuanBaoModel {
    public String name;
    public int num;
}
