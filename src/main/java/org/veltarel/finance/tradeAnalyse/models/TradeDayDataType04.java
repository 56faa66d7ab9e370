/*
 * One chart point pairing a String label x with a YBean of long and short trade numbers held as
 * doubles. Both default to 0.0, so an unset side reads as zero rather than as missing.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType04 extends BaseModel {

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

    private String x;
    /**
     * Null until assigned; getY then returns null, so callers check it before reading the counts.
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
