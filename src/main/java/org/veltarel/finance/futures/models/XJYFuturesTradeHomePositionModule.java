/*
 * One held position as read by Gson, with several JSON keys renamed onto local names. Getters turn
 * its numeric strings into int or double through NumberFormatter on each call.
 */
package org.veltarel.finance.futures.models;

import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTradeHomePositionModule extends BaseModel{

    /**
     * The JSON keys direction, floatingPrice and financeID fill direct, consultFlat and qid.
     */
    @SerializedName("direction")
    public String direct = "";
    @SerializedName("floatingPrice")
    public String consultFlat = "";
    @SerializedName("financeID")
    public String qid = "";
    public String agreementCode = "";
    public String agreementName = "";
    public String realEnableAmount = "";

    /**
     * Filled from lastPrice and kept as text; getDoubleNewPrice converts it.
     */
    @SerializedName("lastPrice")
    public String newPrice;

    @SerializedName("minTrade")
    public String minUnit = "0.01";
    public String ratio = "1";

    /**
     * 每点价格
     */
    public String amountPerHand = "";

    /**
     * 涨跌幅
     */
    public String percent = "";

    /**
     * 涨跌停
     */
    public String rangePercent = "";
    /**
     * An int here, unlike the string productCount of the variety modules.
     */
    public int productCount = 10;
    public int isFloat;//是否已经设置止盈止损

    public int volume;

    public int isRuleSetted;
    public String ruleId = "";
    public String isAlwaysValid = "";
    public String positionMargin = "";
    public String AgreementNo = "";
    public String averageHoldPrice = "";
    public String preSettlementPrice = "";
    public String openPrice = "";
    public double positionProfit;
    public String avgPrice;
    public String buyHoldVolume;
    public String saleHoldVolume;
    public String buyHoldFreeze;
    public String saleHoldFreeze;
    public String yesterdayPosition;
    public String todayPosition;
    public String saleEvenPrice;
    public int itemType;
    public int num;
    public int num_total;
    public boolean isbuy;
    public String profit ="";
    public String loss="";

    public String buyEvenPrice;
    /**
     * Converts to double and then casts. The cast truncates toward zero, so 3.7 becomes 3.
     */
    public int getIntBuyHoldVolume() {
        return (int) NumberFormatter.toDouble(buyHoldVolume);
    }

    public int getIntSaleHoldVolume() {
        return (int) NumberFormatter.toDouble(saleHoldVolume);
    }

    public int getIntBuyHoldFreeze() {
        return (int) NumberFormatter.toDouble(buyHoldFreeze);
    }

    public int getIntSaleHoldFreeze() {
        return (int) NumberFormatter.toDouble(saleHoldFreeze);
    }

    public double getDoubleNewPrice() {
        return NumberFormatter.toDouble(newPrice);
    }

    public double getDoubleMinUnit() {
        return NumberFormatter.toDouble(minUnit);
    }

    /**
     * Returns ratio, which defaults to "1", converted by NumberFormatter.toInt.
     */
    public int getIntDouble() {
        return NumberFormatter.toInt(ratio);
    }

    public double getDoubleAmountPerHand() {
        return NumberFormatter.toDouble(amountPerHand);
    }
    public int digits = 2;
}
