/*
 * One position row shaped like the history row, but with nowPrice and no close fields; its String
 * fields start non-null.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class MT4PositionModel extends BaseModel {
    public String symbol = ""; //交易品种
    public String directionType = "";
    public String openPrice = "";
    public String profit = "";
    public String volume = "";
    public String openTime = "";
    public String entrustNo = "";
    /**
     * sl and tp default to "--" instead of empty text.
     */
    public String sl = "--";
    public String tp = "--";
    public String nowPrice = "";
    public int itemType = 0; //0 代表在交易中，1 代表已结算
}
