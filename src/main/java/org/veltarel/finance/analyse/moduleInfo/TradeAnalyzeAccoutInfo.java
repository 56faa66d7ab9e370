/*
 * Holds account-level trade analysis figures behind bean getters and setters. Every numeric field
 * is boxed, so each starts as null and a missing value stays distinct from zero. Callers that
 * unbox a getter result into a primitive have to handle null first.
 */
package org.veltarel.finance.analyse.moduleInfo;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易分析账户信息
 */
public class TradeAnalyzeAccoutInfo extends BaseModel {

    /**
     * Rate and profit are stored as given; nothing here derives one from the other or from the
     * remaining fields.
     */
    private Double totalProfitRate;//收益率

    private Double totalProfit;// 账户收益

    private Double maxTradeDayProfit;// 日最大收益

    /**
     * tradeCycle is the only field kept as a String, and it is returned exactly as set.
     */
    private String tradeCycle;// 交易周期

    private Integer continuousProfitDays;// 连续盈利天数

    /**
     * This is a Double while totalTradeTimes is an Integer, so this total keeps fractional
     * amounts.
     */
    private Double totalTradeNumber;// 总交易手数

    private Integer totalTradeTimes;// 总交易次数

    private Double accuracy;// 准确率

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
