/*
 * One portfolio account row: id, name, currency and floating profit figures, all strings
 * defaulting to empty. currency is a string here but an int in PorAnlysePositionModule.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PortfolioAccountModule extends BaseModel {

    public String id = ""; // 账户id

    public String accountName = ""; // 账户名称

    public String currency = "";  // 货币类型

    public String floatingProfitAndLoss = "";   // 浮动盈亏

    public String theReferenceValue = "";   // 参考市值

    public String floatingProfitAndLossPercentage = "";     // 浮动盈亏百分比
}
