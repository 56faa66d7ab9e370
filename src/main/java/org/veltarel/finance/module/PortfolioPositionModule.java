/*
 * Position entry used both in position lists and in position details. It holds identity, display
 * names, quantities, prices, costs and profit figures as strings, plus an int itemType that picks
 * the layout.
 */
package org.veltarel.finance.module;

import android.text.TextUtils;

import org.veltarel.netmodel.BaseModel;

/**
 * 持仓列表信息,持仓详情列表
 */
public class PortfolioPositionModule extends BaseModel {
    /**
     * 持仓id
     */
    public String id = "";
    /**
     * 每个持仓详情中,区分是哪个产品的字段
     */
    public String qid = "";

    /**
     * 持仓中的商品名称
     */
    public String baseName = "";
    /**
     * 品种名称
     */
    public String showCode = "";

    public String positionNumber = ""; // 总买入手数
    public String openAveragePrice = ""; // 开仓均价
    public String openPrice = ""; //	买入价格
    public String avgOpenPrice = "";
    public String lastPrice = "";
    public String direction = ""; //	交易方向
    public String directionDesc = ""; //	交易方向描述
    public String floatProfitLoss = ""; //	浮动盈亏 可能为负数
    public String floatPercentage = ""; //	总盈亏百分比 可能为负数
    public String referenceValue = ""; //	参考市值
    public String openDay = ""; //	天数
    public String tradingUnit = ""; // 交易手数
    public String openCost = ""; // 开仓成本
    public String positionTime = ""; // 持仓时长
    public String netProfitLoss = ""; // 实际盈亏
    public String openTime = ""; // 开仓时间

    public int itemType = 0;// 布局类型

    /**
     * Returns the placeholder "--" when openCost is null or empty, since TextUtils.isEmpty covers
     * both. Any other string, including "0", comes back unchanged, while the field itself is left
     * as it is.
     */
    public String getOpenCost() {
        if (TextUtils.isEmpty(openCost)) {
            return "--";
        }
        return openCost;
    }

}
