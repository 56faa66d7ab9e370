/*
 * Carries the same thirteen fields, with the same names and types, as StopLossMarketListModule;
 * the two classes share no type, so neither can stand in for the other.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class StopLossMatchDetailModule extends BaseModel {

    public int serialNum;
    public String serialNo;
    public String billNo;
    public String state;
    public String buyOrSall;
    public String kindName;
    public int num;
    public String upprice;
    public String downprice;
    public String exctime;
    public String canceltime;
    public String settime;
    public String remark;

}
