/*
 * Quote snapshot for one contract, holding prices, a change string, a colour and a timestamp. The
 * two cloneBean overloads merge a newer snapshot into this one. One takes a QuotesBean and
 * converts its prices through its getDouble accessors; the other copies from another BatchQuotes.
 * getMarginDouble turns the stored change string into a number.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import org.veltarel.finance.util.RequestSigner;
/**
 * 行情快照
 */
public class BatchQuotes extends BaseModel implements Cloneable {

    public String mp ="";  //现价
    public String code ="";
    public String id ="";
    public String time = "";  //行情时间
    public String color ="";  //色调
    public String name ="";  //合约名字
    public double buy;      // 买价
    public double sell;     // 卖价
    public double top;      // 最高
    public double low;      // 最低
    public double open;     // 今开
    public double last_close; // 昨收
    /**
     * Starts as "0" so getMarginDouble has a value to parse before the first merge.
     */
    public String marginString = "0";  // 涨跌幅度
    public long updatetime;         //时间戳
    public int falg = 0;
    public boolean islost;

    /**
     * 仅当传入数据更新时才覆盖当前字段
     * @param bean
     */
    public void cloneBean(QuotesBean bean){
        // Copies only when the incoming timestamp is strictly newer: with this at 100, an incoming
        // 100 is ignored and 101 is taken. This overload leaves code, time, last_close and islost
        // untouched, and it fills falg from the bean's flag.
        if (bean.updatetime > this.updatetime){
            this.id = bean.id;
            this.name = bean.name;
            this.buy = bean.getDoubleBuy();
            this.sell = bean.getDoubleSell();
            this.top = bean.getDoubleTop();
            this.low = bean.getDoubleLow();
            this.open = bean.getDoubleOpen();
            this.marginString = bean.marginString;
            this.mp = bean.mp;
            this.color = bean.color;
            this.updatetime = bean.updatetime;
            this.falg = bean.flag;
        }
    }

    public void cloneBean(BatchQuotes bean){
        // Uses the same strictly-newer rule as the other overload, but this one also copies code;
        // time, last_close and islost are still not copied.
        if (bean.updatetime > this.updatetime){
            this.id = bean.id;
            this.name = bean.name;
            this.buy = bean.buy;
            this.sell = bean.sell;
            this.top = bean.top;
            this.low = bean.low;
            this.open = bean.open;
            this.marginString = bean.marginString;
            this.mp = bean.mp;
            this.color = bean.color;
            this.updatetime = bean.updatetime;
            this.falg = bean.falg;
            this.code = bean.code;
        }
    }

    public double getMarginDouble(){
        // Parsing goes through RequestSigner.parseDouble, so whatever it returns for a malformed
        // string is what callers get.
        return RequestSigner.parseDouble(marginString);
    }

}
