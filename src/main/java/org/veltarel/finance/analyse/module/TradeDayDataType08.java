/*
 * Pairs a String x with a YBean that exposes accountEquity and balance as public doubles, both 0.0
 * until assigned.
 */
package org.veltarel.finance.analyse.module;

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
