/*
 * Carries one product's long and short position figures as strings: count, average price and
 * floating profit or loss for each side.
 */
package org.veltarel.finance.widget.module;

import org.veltarel.netmodel.BaseModel;

public class WidgetPositionModule extends BaseModel {
    //品名字段
    public String baseName;
    //多单持仓
    public String buyNumber;
    //多单持仓均价
    public String buyAveragePrice;
    //多单浮动盈亏
    public String buyFloatProfitLoss;
    //空单持仓
    public String sellNumber;
    //空单持仓均价
    public String sellAveragePrice;
    //空单浮动盈亏
    public String sellFloatProfitLoss;
}
