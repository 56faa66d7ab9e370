/*
 * One history position row, including closePrice and closeTime; its String fields start as empty
 * text rather than null.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class MT4HistoryPositionModel extends BaseModel {
    public String symbol = ""; //交易品种
    public String directionType = "";
    public String openPrice = "";
    public String profit = "";
    public String volume = "";
    public String openTime = "";
    public String closeTime = "";
    public String entrustNo = "";
    /**
     * Defaults to "--", as tp does, rather than to empty text.
     */
    public String sl = "--";
    public String tp = "--";
    public String closePrice = "";
    public int itemType = 0; //0 代表在交易中，1 代表已结算
}
