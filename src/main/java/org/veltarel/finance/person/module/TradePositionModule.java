/*
 * Data holder for a position list: account amounts and identifiers as strings, plus the position
 * rows.
 */
package org.veltarel.finance.person.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 持仓列表单个Item
 *
 */
public class TradePositionModule extends BaseModel{

    public String allowTransAmount;
    public String positionSpace;
    public String congealAmount;

    public String congealSaleMoney;
    public String usableBalance;
    public String uid;
    public String buyCode;

    public String holdCautionMoney;
    public String exchangeId;
    public String floating;

    /**
     * Stays null until filled; each entry is one TradePositionItemModule.
     */
    public List<TradePositionItemModule> LoopResult;

    public List<String> imgaes;
}
