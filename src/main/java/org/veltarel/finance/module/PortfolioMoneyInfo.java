package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortfolioMoneyInfo extends BaseModel {
    public String totalFloatProfitLoss = ""; // 浮动盈亏可能为负数
    /**
     * Percent values include the percent sign, so remove it before parsing them as numbers.
     */
    public String totalFloatPercentage = ""; // 总盈亏百分比 可能为负数 带百分号
    public String todayFloatProfitLoss = ""; // 当日浮动盈亏 可能为负数
    public String todayFloatPercentage = ""; // 当日浮动百分比 可能为负数 带百分号
    public String referenceValue = ""; // 参考市值 可能为负数
    public String buyNumber = ""; // 建仓持仓手数 可能为负数
    public String sellNumber = ""; // 可卖出手数 可能为负数
}
