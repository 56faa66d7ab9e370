/*
 * One chart point: a string x label and a y value with account equity and balance as public
 * doubles.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType08 extends BaseModel {

    private String x;
    private YBean y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public YBean getY() {
        return y;
    }

    public void setY(YBean y) {
        this.y = y;
    }

    public static class YBean extends BaseModel {

        public double accountEquity;
        public double balance;
    }
}
