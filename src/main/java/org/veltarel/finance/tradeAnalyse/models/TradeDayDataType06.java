/*
 * Long and short trade counts held as ints, both 0 until set, with no total or ratio computed
 * here.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 多空比
 */
public class TradeDayDataType06 extends BaseModel {


    /**
     * 多方次数
     */
    private int longTradeTimes;

    /**
     * 空方次数
     */
    private int shortTradeTimes;


    /**
     * A plain field read; callers combine it with getShortTradeTimes for any split.
     */
    public int getLongTradeTimes() {
        return longTradeTimes;
    }

    public void setLongTradeTimes(int longTradeTimes) {
        this.longTradeTimes = longTradeTimes;
    }

    public int getShortTradeTimes() {
        return shortTradeTimes;
    }

    public void setShortTradeTimes(int shortTradeTimes) {
        this.shortTradeTimes = shortTradeTimes;
    }
}
