/*
 * Quote and order-entry snapshot for one traded product. It holds identifiers, the low, top and
 * open prices, and sell, buy and previous close prices as doubles. It also carries best buy and
 * sell prices as strings, lists of float prices, an allowed order range, and margin figures.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.netmodel.BaseModel;

public class PFTradeTransactionModel extends BaseModel {

    public String name;

    public String id;
    public String code;
    public String color;

    public double low;
    public double top;
    public double open;
    public double sell;
    public double buy;
    public double last_close;
    public String updatetime;

    public int falg;

    public String priceBuyOne = "0";

    public String priceSellOne = "0";

    /**
     * Starts as an empty list, unlike buyPair and sellPair, which stay null until set.
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> boa = new ArrayList<>();

    public String mp;
    public PriceRangeBean priceRange;

    public double margin;

    public boolean needToastTips;

    public String marginString;

    public List<TradeTransactionModel.CurFloatPrice> buyPair;
    public List<TradeTransactionModel.CurFloatPrice> sellPair;

    public static class PriceRangeBean extends BaseModel {
        public String orderMin;
        public String orderMax;
    }
}
