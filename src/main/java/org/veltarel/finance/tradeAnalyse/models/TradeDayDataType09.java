/*
 * Two boxed Doubles, null rather than 0 until assigned, so unboxing them unchecked throws.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType09 extends BaseModel {

    /**
     * 累积收益
     */
    public Double totalProfit;
    /**
     * 累积收益率
     */
    public Double totalProfitRate;
}
