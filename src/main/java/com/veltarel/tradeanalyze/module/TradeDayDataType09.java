/*
 * Holds the total profit rate and total profit as boxed Doubles, so either can be null.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType09 extends BaseModel {

    public Double totalProfitRate;//总体收益率
    public Double totalProfit;
}
