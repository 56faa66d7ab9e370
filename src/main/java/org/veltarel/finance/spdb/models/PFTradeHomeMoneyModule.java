/*
 * Money figures shown at the head of the position list; Gson annotations map JSON keys onto
 * differently named fields and mark which fields are exposed.
 */
package org.veltarel.finance.spdb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class PFTradeHomeMoneyModule extends BaseModel{

    //列表头中资金信息
    @Expose//resp model 中的一级子模块数据，必须指定 Expose.
    public String assetNet = "--";//当前金额
    public double CongealAmount;//持仓冻结货款
    public double CongealSaleMoney;//持仓冻结保证金
    public String Floating = "--";//浮动盈亏
    @Expose
    public String totalFlat = "--";//总平仓盈亏POS2825

    /**
     * Gson fills riskScale from the JSON key RiskRate; the same renaming puts UsableBalance into
     * totalMoney, HoldCautionMoney into usedBailMoney and AllowTransAmount into enableBailMoney.
     */
    @SerializedName("RiskRate")
    public String riskScale = "";//风险度
    @Expose
    public double originTotalMoney;//总金额（double）

    @SerializedName("UsableBalance")
    public String totalMoney = "--";//总金额（string）
    @SerializedName("HoldCautionMoney")
    public String usedBailMoney = "--";//	已用保证金POS2825
    @SerializedName("AllowTransAmount")
    public String enableBailMoney = "--";//		可用保证金POS2825

    //风险等级，根据风险率进行风险等级的映射转换
    //0低，1中，2高
    @Expose
    public int riskLevel;
}
