/*
 * Account-level analysis figures kept in private boxed fields behind plain getters and setters,
 * plus one public String. Because the fields are Double and Integer rather than primitives, an
 * unset value reads back as null, and unboxing a getter result into double or int without a check
 * throws NullPointerException.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeAnalyzeAccoutInfo extends BaseModel {

    private Double totalProfitRate;

    private Double totalProfit;

    private Double maxTradeDayProfit;

    /**
     * The only private field kept as text; no conversion is applied to it.
     */
    private String tradeCycle;

    private Integer continuousProfitDays;
    /**
     * A Double count, unlike totalTradeTimes below, which is an Integer; each has its own
     * accessors.
     */
    private Double totalTradeNumber;
    private Integer totalTradeTimes;
    private Double accuracy;

    /**
     * Public and without accessors, unlike the private fields above, and stored as a String.
     */
    public String totalTradeCount;

    public Double getTotalProfitRate() {
        return totalProfitRate;
    }

    public void setTotalProfitRate(Double totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public Double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(Double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public Double getMaxTradeDayProfit() {
        return maxTradeDayProfit;
    }

    public void setMaxTradeDayProfit(Double maxTradeDayProfit) {
        this.maxTradeDayProfit = maxTradeDayProfit;
    }

    public String getTradeCycle() {
        return tradeCycle;
    }

    public void setTradeCycle(String tradeCycle) {
        this.tradeCycle = tradeCycle;
    }

    public Integer getContinuousProfitDays() {
        return continuousProfitDays;
    }

    public void setContinuousProfitDays(Integer continuousProfitDays) {
        this.continuousProfitDays = continuousProfitDays;
    }

    public Double getTotalTradeNumber() {
        return totalTradeNumber;
    }

    public void setTotalTradeNumber(Double totalTradeNumber) {
        this.totalTradeNumber = totalTradeNumber;
    }

    public Integer getTotalTradeTimes() {
        return totalTradeTimes;
    }

    public void setTotalTradeTimes(Integer totalTradeTimes) {
        this.totalTradeTimes = totalTradeTimes;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }
}
