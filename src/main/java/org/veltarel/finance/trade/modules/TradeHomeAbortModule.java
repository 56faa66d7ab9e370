/*
 * One order row with name, direction, status, times, quantity, margin, price, serial numbers and
 * flags, all held as strings.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeHomeAbortModule extends BaseModel {

    public String kname;
    public String buyOrSall;
    public String status_desc;
    public String status;
    public String timestamp;
    public String num;
    public String bail;
    public String price;
    public String qid;
    public String time;
    public String date;
    public String serialno;
    public String contnum;
    public String tmpMoney;
    public String direct_desc;
    public String cancleTimestamp;
    public String flag;

    /**
     * itemType is the only non-string field and defaults to 0.
     */
    public int itemType;

}
