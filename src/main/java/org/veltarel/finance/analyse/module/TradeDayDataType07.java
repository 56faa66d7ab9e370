/*
 * Pairs a String x with a YBean whose profit and loss doubles are public fields, read and written
 * directly rather than through accessors.
 */
package org.veltarel.finance.analyse.module;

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

        public double profit;
        public double loss;

    }
}
