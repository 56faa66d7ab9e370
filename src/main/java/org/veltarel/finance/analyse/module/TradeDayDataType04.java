/*
 * Has the same shape as the other x/YBean classes, with a nested YBean that holds longTradeNumber
 * and shortTradeNumber.
 */
package org.veltarel.finance.analyse.module;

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

    public static class YBean extends BaseModel{

        /**
         * The counts are doubles, so fractional amounts are kept; both default to 0.0, while the
         * outer x and y default to null.
         */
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
