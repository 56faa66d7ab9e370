/*
 * One trading-period point: x holds the period as text and y a YBean with profit and loss as
 * doubles, both 0.0 until set.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易时段
 */
public class TradeDayDataType07 extends BaseModel {

    public static class YBean extends BaseModel {
        /**
         * 盈利
         */
        public double profit;
        /**
         * 亏损
         */
        public double loss;
    }

    /**
     * 交易时间段，开始时间和结束时间，通过乘以24小时转换成具体时间;
     * 时间按当地时区
     **/
    private String x;
    /**
     * Null until assigned, so getY may return null.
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
