package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * One chart point: x is the string label and y a single value.
 */
public class TradeDayDataType01 extends BaseModel {

    private String x;
    private double y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
