/*
 * Holds one market quote snapshot for a product: prices, ranges, positions, funds and order-book
 * pairs. Most price fields are Strings that start at "0" and most text fields start at "", so
 * reading them before data arrives gives placeholders, not null. The nested PriceRange and
 * CurFloatPrice carry min/max bounds and single price levels, and CurFloatPrice.clone lets a
 * caller overwrite one level from another.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

//行情信息
public class TradeTransactionModel extends BaseModel {
    public String mp = ""; //商品代码
    public int falg;       //1：上涨，0：下跌
    /**
     * Starts at -1, a value no real number of decimal places takes, so an unset digits can be told
     * apart from a received 0.
     */
    public int digits = -1;    //小数点位
    public String buy = "0";   //买价
    public String sell = "0";  //卖价
    public PriceRange kprange; //卖出价格范围
    public PriceRange dkrange; //卖出开仓手数
    public PriceRange kkrange; //买入开仓手数
    public PriceRange dprange; //买入价格范围
    public String last_close = "0"; //昨收
    public int sqty;               //多持仓
    public int bqty;               //空持仓
    public long updatetime;        //刷新时间
    public double margin;          //保证金
    public double enable_money;    //可用资金
    public double tmp_rate;        //实时波动率
    public String open = "0";       //开盘价
    public String nowPrice = "0";        //最新价
    public String low = "0";        //最低价
    public String top = "0";        //最高价
    public String time = "";       //报价更新时间,yyyy-MM-dd HH:mm:ss
    /**
     * buyPair and sellPair have no initializer and stay null until assigned, unlike boa below.
     */
    public ArrayList<CurFloatPrice> buyPair;
    public ArrayList<CurFloatPrice> sellPair;
    public String color = "";
    public String name = ""; //商品中文名
    public String market = "";

    public String market_desc = "";

    /**
     * Created as an empty list up front, so callers can iterate or add without a null check.
     */
    public ArrayList<CurFloatPrice> boa = new ArrayList<>(); //买卖交易推进升级

    //最近成交价
    public String priceBuyOne = "0";//对手价，买一价，卖一价

    public String priceSellOne = "0";

    public String limitUp = "0";

    public String limitDown = "0";

    //交易失败是否弹出提示
    public boolean needToastTips;


    /**
     * Static, so a range exists without a quote. Both bounds are Strings that default to "0".
     */
    public static class PriceRange {
        public String min = "0";
        public String max = "0";
    }

    public static class CurFloatPrice {

        public String desc = "";
        public String price = "0";

        public int count;

        public String type = "";

        public int viewType;

        /**
         * Takes an argument, so this method overloads Object.clone rather than overriding it. It
         * copies only price and count, leaving desc, type and viewType unchanged. A null argument
         * throws NullPointerException.
         */
        public void clone(CurFloatPrice floatPrice) {
            this.price = floatPrice.price;
            this.count = floatPrice.count;
        }
    }

    /**
     * Returns margin unchanged, with no rounding or conversion.
     */
    public double getMarginDouble() {
        return margin;
    }
}
