/*
 * Field holder for one stop-loss list entry: serial numbers, bill number, state, direction, kind
 * name, quantity, upper and lower prices, three time strings and a remark.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class StopLossMarketListModule extends BaseModel {

    public int serialNum;
    public String serialNo;
    public String billNo;
    public String state;
    public String buyOrSall;
    public String kindName;
    public int num;
    /**
     * Prices are strings, so any arithmetic on them must parse them first; only serialNum and num
     * are ints.
     */
    public String upprice;
    public String downprice;
    public String exctime;
    public String canceltime;
    public String settime;
    public String remark;
}
