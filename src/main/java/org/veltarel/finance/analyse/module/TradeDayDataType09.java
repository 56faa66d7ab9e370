/*
 * Holds totalProfit and totalProfitRate as boxed Doubles, so either may be null.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType09 extends BaseModel {
    public Double totalProfit;
    public Double totalProfitRate;
}
