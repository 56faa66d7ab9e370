/*
 * One history record: direction, status, price, time and id text, integer counts and a float
 * quantity. itemType defaults to 0 and conprice starts as an empty string; every other reference
 * field starts null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class QueryHistoryRecordModule extends BaseModel {

    public int itemType = 0;

    public String buyOrSall;

    public String cancleTimestamp;

    public String date;

    public String direct_desc;

    public String flag;

    public int qid;

    public String kname;

    public String kindId;

    /**
     * 数量
     */
    public int num;

    public int contnum;

    public float conqty;

    public String price;

    public String conprice = "";

    public String serialno;

    public String status;

    public String tmpMoney;

    public String status_desc;

    public String timestamp;

    public String time;
}
