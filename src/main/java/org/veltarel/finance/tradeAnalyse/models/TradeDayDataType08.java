/*
 * One chart point pairing a text label x with a YBean of accountEquity and balance doubles, which
 * default to 0.0.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType08 extends BaseModel {

    public static class YBean extends BaseModel {
        /**
         * 账户净值
         */
        public double accountEquity;
        /**
         * 余额
         */
        public double balance;
    }

    private String x;
    /**
     * Null until assigned, so check getY before reading its values.
     */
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
}
