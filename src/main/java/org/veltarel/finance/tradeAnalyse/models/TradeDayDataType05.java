/*
 * One trading symbol entry pairing its name with a long count; quoteName is null and tradeTimes is
 * 0 until set.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易品种
 */
public class TradeDayDataType05 extends BaseModel {


    /**
     * 品种名称
     */
    private String quoteName;

    /**
     * 交易比例
     */
    private long tradeTimes;

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    /**
     * Returns the raw long; no share or percentage is computed here.
     */
    public long getTradeTimes() {
        return tradeTimes;
    }

    public void setTradeTimes(long tradeTimes) {
        this.tradeTimes = tradeTimes;
    }
}
