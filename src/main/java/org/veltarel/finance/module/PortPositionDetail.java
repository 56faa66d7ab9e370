/*
 * Detail response for one position, holding a PositionDetailModel with open, latest and close
 * values as strings.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortPositionDetail extends BaseModel {
    public PositionDetailModel positionDetail; // 持仓详情实体

    /**
     * PositionDetailModel is a non-static inner class. Each instance needs an enclosing
     * PortPositionDetail and cannot be created with a plain new from outside without one. Its
     * close fields matter only once the position has been closed.
     */
    public class PositionDetailModel extends BaseModel {
        public String openPrice = "";
        public String lastPrice = "";   //  最新的价格
        public String openTime = "";  // 开仓时间
        public String positionTime = "";  // 持仓时长
        public String tradingUnit = ""; // 交易手数
        public String openCost = "";    // 买入成本
        public String netProfitLoss = "";   // 实际盈亏
        public String baseName = "";    // 商品名称
        public String direction = "";   // 交易方向
        public String directionDesc = "";   // 交易方向对应的名称
        public String floatProfitLoss = ""; // 浮动盈亏可能为负数
        public String floatPercentage = ""; // 浮动盈亏百分比
        public String id = "";
        public String qid = "";
        public String positionNumber = "";
        public String showCode = ""; // 品种名称

        // 已平仓的时候的属性
        public String closeTime = "";
        public String closeCost = "";
        public String closePrice = "";
        public String closeNumber = "";
    }
}
