/*
 * One chart point: a string x label and a y value with loss and profit, exposed as public fields
 * without accessors.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType07 extends BaseModel {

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

        public double loss;
        public double profit;
    }
}
