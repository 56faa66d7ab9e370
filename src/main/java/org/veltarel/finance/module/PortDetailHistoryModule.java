/*
 * One history record for a position: open and close prices, times, costs and quantities, plus
 * profit figures, direction and holding time. Every field is a string that defaults to empty
 * rather than null.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortDetailHistoryModule extends BaseModel {
    public String closeTime = "";
    public String closeCost = "";
    public String closePrice = "";
    public String closeNumber = "";
    public String profitLoss = "";
    public String closingProfitAndLoss = "";
    /**
     * The profit percentages are kept as strings, exactly as set, with no numeric handling in this
     * class.
     */
    public String closingProfitAndLossPercentage = "";
    public String openPrice = "";
    public String openTime = "";
    public String tradingUnit = ""; // 整手
    public String openCost = "";
    public String baseName = "";
    // 交易方向
    public String direction = "";
    // 交易方向描述
    public String directionDesc = "";
    public String floatProfitLoss = "";
    public String floatPercentage = "";
    public String id = "";
    public String qid = "";
    public String positionNumber = "";
    public String code = "";
    public String netProfitAndLoss = "";
    public String timeDifference = ""; // 持仓时长
}
