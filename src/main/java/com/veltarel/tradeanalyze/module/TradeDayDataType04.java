/*
 * One chart point: a string x label and a y value with long and short trade numbers.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType04 extends BaseModel {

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

    /**
     * The trade numbers are held as doubles, unlike the int counts in TradeDayDataType06.
     */
    public static class YBean extends BaseModel {

        private double longTradeNumber;
        private double shortTradeNumber;


        public double getLongTradeNumber() {
            return longTradeNumber;
        }

        public void setLongTradeNumber(double longTradeNumber) {
            this.longTradeNumber = longTradeNumber;
        }

        public double getShortTradeNumber() {
            return shortTradeNumber;
        }

        public void setShortTradeNumber(double shortTradeNumber) {
            this.shortTradeNumber = shortTradeNumber;
        }
    }
}
