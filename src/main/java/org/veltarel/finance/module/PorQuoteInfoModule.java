/*
 * Trading parameters for one quote (minimum lot, latest price, trading unit and display name), all
 * strings defaulting to empty.
 */
package org.veltarel.finance.module;

import org.veltarel.netmodel.BaseModel;

public class PorQuoteInfoModule extends BaseModel {
    public String minimumLot = "";  // 最小交易单位
    public String nowPrice = "";    // 最新的价格
    public String tradingUnit = ""; // 交易单位
    public String showCode = "";    // 品种名称
}
