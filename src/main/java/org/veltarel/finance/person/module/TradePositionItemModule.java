/*
 * Data holder for one position row: direction, hold volumes, freezes, prices and rule flags, with
 * no behaviour.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 持仓单个Item
 *
 */
public class TradePositionItemModule extends BaseModel {

    public String Direction;
    public String FinanceID;
    public String AgreementCode;
    public String BuyHoldVolume;
    public String SaleHoldVolume;
    public String BuyHoldFreeze;
    public String SaleHoldFreeze;
    public String BuyEvenPrice;
    public String SaleEvenPrice;

    public String newPrice;

    public String loss;

    public String ruleId;

    public String profit;

    public String volume;

    public String FloatingPrice;

    /**
     * The only field with a default; every other String is null and every number is 0 until
     * assigned.
     */
    public String MinTrade = "0.02";//最小交易单位

    public String floatNum;

    // 0 不浮动 1 正向浮动 2 正向浮动
    public int showType;

    public int isAlwaysValid;

    public int isFloat;

    public int isRuleSetted;

    /**
     * A double kept alongside the String FloatingPrice; neither is derived from the other in this
     * class.
     */
    public double floatDoublePrice;
}
