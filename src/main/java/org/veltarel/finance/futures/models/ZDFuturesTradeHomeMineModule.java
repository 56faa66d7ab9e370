package org.veltarel.finance.futures.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesTradeHomeMineModule extends BaseModel {
    public String Floating = "--"; // 浮动盈亏
    /**
     * The JSON key differs from the field name, so the field can be renamed but the annotation
     * value must stay as it is.
     */
    @SerializedName("AllowTransAmount")
    public String enableBailMoney = "--"; // 可用保证金
    public String assetNet = "--"; // 资产净值 是指期货帐户当天的权益
    @SerializedName("UsableBalance")
    public String totalMoney = "--"; // 期货余额
    /**
     * Has no default value, so it can be null where most amounts here default to "--".
     */
    public String currentBalance; // 当日余额 = 期初余额 - 注销冻结 + 入金 - 出金 - 手续费 - 隔夜仓持仓收益/亏损
    public String equityBalance = "--"; // 权益余额 = 当日余额 + 合约持仓收益/亏损持仓收益/亏损
    @SerializedName("HoldCautionMoney")
    public String usedBailMoney = "--"; // 已用保证金
    @SerializedName("RiskRate")
    public String riskScale = ""; // 风险度 = 资产净值/已用保证金*100%
    public String entrustFare; // 委托金额
    /**
     * Stored as a double, unlike Floating, which holds the same meaning as a string.
     */
    public double balanceDiff = 0.0; // 浮动盈亏
    public int riskLevel; // 风险等级
    public String beginHoldMargin; // 期初占用保证金
    public String futuImpawnBalance; // 期货质押金余额

    public String totalFlat = "--"; //总平仓盈亏


    public ZDFuturesTradePosition positions;
    public String holdIncome;//持仓收益
    public String dropIncome;//平仓收益
    public String inImpawnBalance;

    public String inPremium;//入金
    public String outPremium;//出金

    public static class ZDFuturesTradePosition extends BaseModel {
        public ArrayList<ZDFuturesTradeHomePositionModule> array;
    }
}
