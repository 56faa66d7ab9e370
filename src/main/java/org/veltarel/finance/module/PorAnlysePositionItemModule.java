/*
 * Position-analysis item for one holding or group. Asset, cost, profit and value figures arrive as
 * strings, and quoteAllocationDetail breaks the item down per quote.
 */
package org.veltarel.finance.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PorAnlysePositionItemModule extends BaseModel {
    public String totalAssets;  // 总资产
    public String totalCost;    // 总成本
    public String profitLoss;   // 盈利亏损
    public String totalProfitLoss;  // 成本收益率
    /**
     * weight is the only numeric amount; the other figures need parsing before any arithmetic.
     */
    public double weight;   // 持仓占比
    public String quoteName;  // 商品名字
    public String netIncome;  // 净值
    public String referenceMarketValue;  // 市值
    public int type;    // 类型

    public List<PorAnlyseAllocationModule> quoteAllocationDetail;
}
