/*
 * Holds long and short trade counts as ints with bean accessors; unlike TradeDayDataType04, these
 * are whole numbers and default to 0.
 */
package org.veltarel.finance.analyse.module;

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
