/*
 * Overview figures for one trading account, held as sixteen public Strings with no defaults. Each
 * is null until assigned, and counts, times and amounts stay unparsed text, so any arithmetic
 * needs the caller to parse them first.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class MT4AccountOvervewInfo extends BaseModel {
    public String accountType; //交易账户类型
    public String currencyType; //交易币种
    public String leverage; //杠杆倍数
    public String tradeTimes; //交易次数
    public String successBuyNum;
    public String successSellNum;
    public String profitTradeNum; //盈利交易次数
    public String lossTradeNum; //亏损交易次数
    public String maxTradeNum; //最大持仓
    public String averagePositionTime; //平均持仓时间
    public String optimalTrade; //最优交易
    public String worstTrade; //最差交易
    public String tradeStartTime; //首次交易开始时间
    public String averageProfit; //平均盈利
    public String averageLoss; //平均亏损
    public String dayMaxRevenue; //至今单日最大收益
}
