package com.veltarel.tradeanalyze.moduleInfo;

/**
 * 交易分析账户信息: the account statistics of the finance model, with the two texts that the
 * personal page shows as they come from the server.
 */
public class TradeAnalyzeAccoutInfo extends org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo {

    public String frequencyDesc;// 交易频率

    public String amountDesc;// 收益金额
}
