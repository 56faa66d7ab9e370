/*
 * Pairs a quoteName String with a long tradeTimes through bean getters and setters; tradeTimes
 * reads 0 until set.
 */
package org.veltarel.finance.analyse.module;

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
