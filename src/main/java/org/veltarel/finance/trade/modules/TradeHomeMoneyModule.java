/*
 * Account money summary with every amount held as a string.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

//总权益		总资产		货物市值
//当前保证金		可提资金		总资金
//出金冻结（t+1）	入金冻结（t+1）	结算盈亏
//
//平仓盈亏		未平仓盈亏	已用保证金
//可用保证金		风险值		风险率


public class TradeHomeMoneyModule extends BaseModel {


    /**
     * Most amounts default to "0.00", but goodValue, bail, balanceMoney, totalFlat, flagScale and
     * riskScale default to empty strings, so a view shows zero for the first group and nothing for
     * the second until values arrive.
     */
    public String assetNet = "0.00";
    public String assetTotal = "0.00";
    public String goodValue = "";
    public String bail = "";
    public String balanceMoney = "";

    public String outMoney = "0.00";
    public String inMoney = "0.00";
    public String flatMoney = "0.00";
    public String tmpMoney = "0.00";
    public String totalFlat = "";
    public String flagScale = "";

    public String riskScale = "";
    /**
     * riskLevel is the only int field and starts at 0.
     */
    public int riskLevel;
    public String enableOutMoney = "0.00";
    public String totalMoney = "0.00";
    public String usedBailMoney = "0.00";
    public String enableBailMoney = "0.00";
}
