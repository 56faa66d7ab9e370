/*
 * Summary of closed positions: totals, profit, loss, long and short figures as strings, plus the
 * list of history entries, which starts null.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PortfolioHistoryModuleInfo extends BaseModel {
    public String total = ""; // 总计
    public String totalProfitLoss = ""; // 总盈亏
    public String totalProfitLossPercent = ""; // 总盈损百分比
    public String profit = ""; // 盈利
    public String loss = ""; // 亏损
    public String goingLong = ""; // 做多
    public String goingShort = ""; // 做空
    public List<PortfolioHistoryPositionModule> list;
}
