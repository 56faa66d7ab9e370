/*
 * Long and short trade counts held as ints, with no x label, so it describes a single total rather
 * than a point in a series.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType06 extends BaseModel {


    private int longTradeTimes;
    private int shortTradeTimes;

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
