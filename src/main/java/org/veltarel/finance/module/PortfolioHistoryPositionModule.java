package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortfolioHistoryPositionModule extends BaseModel {
    public String id = ""; //	持仓id
    public String date = ""; //	平仓时间
    public String openPrice = ""; //	开仓价格
    public String closePrice = ""; //	平仓价格
    public String closeNumber = ""; //	平仓数量
    public String direction = ""; //	交易方向
    public String directionDesc = ""; //	交易方向描述
    /**
     * The amount carries a decimal point and the percent carries a percent sign, so strip the sign
     * before parsing.
     */
    public String totalProfitLossNum = ""; //	账户总盈亏金额 带小数点，可能为负数
    public String totalProfitLossPercent = ""; //	账户总盈亏百分比 带百分号，可能为负数
    public String baseName = ""; //	持仓中的商品名称
    public String qid = ""; //	quoteId
    public String assets = ""; //	资产id
    public String code = ""; //	资产code
    /**
     * This has no initialiser beyond an empty string.
     */
    public String pagingTimestamp = "";
    public int itemType = 0;// 布局类型
}
