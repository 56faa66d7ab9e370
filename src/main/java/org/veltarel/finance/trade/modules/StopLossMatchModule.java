/*
 * Stop-loss match record; compared with StopLossMarketListModule it adds qid and fdate and drops
 * remark, with serialNum and num as its only int fields.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class StopLossMatchModule extends BaseModel {

    public int serialNum;
    public String serialNo;
    public String qid;
    public String billNo;
    public String state;
    public String buyOrSall;
    public String kindName;
    public String fdate;
    public int num;
    public String upprice;
    public String downprice;
    public String exctime;
    public String canceltime;
    public String settime;

}
