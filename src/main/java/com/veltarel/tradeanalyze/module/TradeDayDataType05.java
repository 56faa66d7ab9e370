/*
 * One row pairing a quote name with its trade count, the count held as a long.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType05 extends BaseModel {


    private String quoteName;
    private long tradeTimes;

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public long getTradeTimes() {
        return tradeTimes;
    }

    public void setTradeTimes(long tradeTimes) {
        this.tradeTimes = tradeTimes;
    }
}
