/*
 * Account summary with net assets, float profit, risk level, balances, margins, commission and an
 * isSure flag, plus the nested positions reply.
 */
package org.veltarel.finance.futures.models;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTradeHomeMineModule extends BaseModel{

    public String assetNet = "--";
    public String totalFlat = "--";
    /**
     * Starts at -1, while several display strings start as "--".
     */
    public int riskLevel = -1;
    public double balanceDiff = 0;
    /**
     * Gson fills totalMoney from the JSON key usableBalance.
     */
    @SerializedName("usableBalance")
    public String totalMoney = "--";
    public String remainBalance = "";
    public String preBalance = "";
    public String withdraw = "";
    public String deposit = "";
    public String closeProfit = "";
    public String positionProfit = "";
    public String commission = "";
    public String preMargin = "";
    public String frozenMargin = "";
    public String frozenCommission = "";
    public String deliveryMargin = "";
    public String currMargin = "--";
    public String isSure = "";//是否被日间结算  0 否 1 是 然后显示内容

    /**
     * Nested reply holding the position list; null until set.
     */
    public XJYFuturesTradePosition positions;
}
