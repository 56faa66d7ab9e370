package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One trade of a firm-offer account; direction is its text (买…/卖…).
 */
public class TradeDetailBean extends BaseModel {
    private String trade_time = "";
    private String kind = "";
    private String create_price = "";
    private String hold_price = "";
    private String closePrice = "";
    private String number = "";
    private String profit = "";
    private String direction = "";

    public String getTrade_time() {
        return trade_time;
    }

    public String getKind() {
        return kind;
    }

    public String getCreate_price() {
        return create_price;
    }

    public String getHold_price() {
        return hold_price;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getNumber() {
        return number;
    }

    public String getProfit() {
        return profit;
    }

    public String getDirection() {
        return direction;
    }
}
