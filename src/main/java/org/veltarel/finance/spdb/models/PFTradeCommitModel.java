package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeCommitModel extends BaseModel {

    public String agreementNo;//商品号
    public String entrustAmount;//委托金额
    public String volume;//手数
    public String entrustPrice;//委托价格
    /**
     * floatValue (1/0) and isFloat (Y/N) carry the same choice in two forms.
     */
    public int floatValue;//是否为跟随委托（1-是，0-否）
    public String isFloat;//是否跟随委托(Y-是,N-否)

     public String businessWay = "";//交易方向（1:买入,0:卖出)
    public static final String OPT_KC = "0";//开仓
    public static final String OPT_PC = "1";//平仓
    /**
     * OR_ZD and OR_ZK reuse the values "0" and "1" of OPT_KC and OPT_PC.
     */
    public static final String OR_ZD = "0";//止盈
    public static final String OR_ZK = "1";//止损

    public String karatEvenFlag = "";//大券开成（Y：开成, N:不开成)
    public String isAlwaysValid = "";//是否有过期时间（N:过期时间有效, Y:过期时间无效）

    public String loss;
    public String profit;
}
