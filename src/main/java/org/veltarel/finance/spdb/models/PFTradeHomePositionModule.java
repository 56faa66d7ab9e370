/*
 * One held position as shown on the trade home page, with per-direction average prices and
 * closable volumes, display settings such as digits and minUnit, and stop-profit, stop-loss and
 * rule fields. SerializedName renames several JSON keys onto field names that
 * PFTradeClosePositionModule also uses.
 */
package org.veltarel.finance.spdb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class PFTradeHomePositionModule extends BaseModel{

    /**
     * The JSON key FinanceID lands in qid, just as AgreementCode lands in kname, Direction in
     * direct, FloatingPrice in consultFlat and LatestPrice in newPrice.
     */
    @SerializedName("FinanceID")
    public String qid = "";//财富id"RJPT0009",
    public String AgreementNo;//协议编码 "202032",
    @SerializedName("AgreementCode")
    public String kname = "";//协议名称
    public String BuyEvenPrice;//多仓均价 "120.1900",
    public String SaleEvenPrice;//	空仓均价"120.1900",
    public int BuyHoldVolume; //可平买量",
    public int SaleHoldVolume;//可平卖量",

    public String floatNum;//浮动盈亏
    public String avgPrice;//		均价（AgreementType=1时，加权平均价，AgreementType=0不返回此值）
    public double upPrice;//最高价
    public double downPrice;//	最低价
    public int num;//合约数量/手数
    public int num_total;
    public double unitPirce;//单位价格
    public int volume;//委托单手数
    @SerializedName("Direction")
    public String direct = "";//0 多仓，1 空仓,2 双向持仓

    /**
     * Initial value 0.01, as digits starts at 2, Ratio at 1 and productCount at 10.
     */
    public double minUnit = 0.01;//商品最小跳动值;

    public int reverse_num = 1;//轧差方式(1:持仓币种;2:冻结先轧;3:可用先轧;4:从小到大轧差;5:从大到小轧差)

    public int digits = 2;//小数点位数（AgreementType=1时，COM_Check取decimal的值）
    @SerializedName("FloatingPrice")
    public String consultFlat = "";//最新价（AgreementType=1时，是用户详情信息接口返回的ConsultFlat字段）
    @SerializedName("LatestPrice")
    public double newPrice;//最新委托价(AgreementType = 1时，是Entrust_PriceNotice_Bus返回的SELPriceFloat,BUYPriceFloat字段)

    public String profit = "";//止盈
    public String loss = "";//止损
    public String ruleId = "";//风控规则id

    public int isFloat;//是否跟随委托(Y-是,N-否)
    public int isRuleSetted;//是否设置过规则(Y-是,N-否)
    /**
     * Expose marks this field for Gson runs that only handle exposed fields.
     */
    @Expose
    public boolean isbuy;//	是否多仓
    public double newPriceBuy; // 最新多仓价(AgreementType = 1时，是Entrust_PriceNotice_Bus返回的BUYPriceFloat字段)
    public int productCount = 10;//(用于计算刻度，是货币符号的数字个数)
    public String isAlwaysValid = "";//是否有过期时间（N:过期时间有效, Y:过期时间无效）
    public int Ratio = 1;//保证金比例
    public int itemType;
    public int BuyHoldFreeze;//	可平买量(多仓平仓冻结手数)
    public int SaleHoldFreeze;//可平卖量(空仓平仓冻结手数)
}
