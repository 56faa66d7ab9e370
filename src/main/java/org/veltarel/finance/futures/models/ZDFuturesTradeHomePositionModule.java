/*
 * One position row. Gson maps several JSON keys onto differently named fields through
 * @SerializedName, for example Direction to direct, lastPrice to newPrice and MinTrade to minUnit.
 * Quantities and prices are stored as strings, and the getters parse them with NumberFormatter,
 * casting to int where a count is returned. Several fields carry starting values, such as minUnit
 * "0.01", ratio "1", productCount 10 and digits 2.
 */
package org.veltarel.finance.futures.models;

import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.netmodel.BaseModel;

/**
 * 持仓列表实体
 */
public class ZDFuturesTradeHomePositionModule extends BaseModel {

    /**
     * Gson reads this from the JSON key Direction. The Java field can be renamed freely, but the
     * annotation value must keep matching the key.
     */
    @SerializedName("Direction")
    public String direct = ""; //多空方向
    @SerializedName("FloatingPrice")
    public String consultFlat = ""; //浮动盈亏
    public String BuyEvenPrice; //	持买价格
    public String SaleEvenPrice; //	持卖价格
    public String BuyHoldVolume; //	多头总持仓量
    public String SaleHoldVolume; //	空头总持仓量
    public String BuyHoldFreeze; //	多头冻结
    public String SaleHoldFreeze; //	空头冻结
    public String avgPrice; //	持仓均价
    @SerializedName("lastPrice")
    public String newPrice; // 最新价
    /**
     * Filled from the JSON key financeID, not from a key named qid.
     */
    @SerializedName("financeID")
    public String qid = ""; //品种ID
    @SerializedName("AgreementCode")
    public String agreementCode = ""; //代码(品种)
    @SerializedName("AgreementName")
    public String agreementName = ""; //代码名称（品种）
    public int isFloat; // 0平盘 1涨2跌
    public String realEnableAmount = ""; //	可交易手数
    public String AgreementNo = "";//停牌信息

    public boolean isbuy; //持仓信息item多空背景标识
    public int itemType; //持仓信息topitem物品类型
    @SerializedName("MinTrade")
    public String minUnit = "0.01"; //最小交易
    public String ratio = "1";
    public String amountPerHand = ""; //一手价值
    public String percent = ""; //占用保证金
    public String rangePercent = ""; //当日涨幅
    public String averageHoldPrice = "";//平均持仓价
    public int productCount = 10; //一手
    public double staringFloating;//用于展示的浮动盈亏
    public String ruleId = ""; // 1有止损止盈（“”没有设止损止盈）

    public int isRuleSetted; //止损止盈设置
    public String isAlwaysValid = "";
    public String profit = "";  //止盈价
    public String loss = ""; //止损价
    public int digits = 2;  //小数
    public int num;

    public int num_total;

    /**
     * The parsed double is cast to int, which drops any fraction toward zero, so a parsed 2.9
     * becomes 2 and -2.9 becomes -2.
     */
    public int getIntBuyHoldVolume() {
        return (int) NumberFormatter.parseDouble(BuyHoldVolume);
    }

    /**
     * Same parse-and-truncate path as getIntBuyHoldVolume, applied to SaleHoldVolume.
     */
    public int getIntSaleHoldVolume() {
        return (int) NumberFormatter.parseDouble(SaleHoldVolume);
    }

    /**
     * Same parse-and-truncate path, applied to BuyHoldFreeze.
     */
    public int getIntBuyHoldFreeze() {
        return (int) NumberFormatter.parseDouble(BuyHoldFreeze);
    }

    /**
     * Same parse-and-truncate path, applied to SaleHoldFreeze.
     */
    public int getIntSaleHoldFreeze() {
        return (int) NumberFormatter.parseDouble(SaleHoldFreeze);
    }

    /**
     * Returns the parsed double unchanged, with no truncation.
     */
    public double getDoubleNewPrice() {
        return NumberFormatter.parseDouble(newPrice);
    }

    public double getDoubleMinUnit() {
        return NumberFormatter.parseDouble(minUnit);
    }

    /**
     * Parses ratio as an int through NumberFormatter.parseInt. ratio starts as "1", so this parses
     * "1" if nothing replaces it.
     */
    public int getIntDouble() {
        return NumberFormatter.parseInt(ratio);
    }

    public double getDoubleAmountPerHand() {
        return NumberFormatter.parseDouble(amountPerHand);
    }

    /**
     * Primitive int that starts at 0.
     */
    public int volume;
}
