/*
 * Pairs a String x with a nested YBean y that holds finalRights and netDeposit as doubles, all
 * behind bean getters and setters.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 净值
 */
public class TradeDayDataType03 extends BaseModel {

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

        /**
         * These are primitive doubles, so a missing value reads as 0.0 rather than null; y itself
         * stays null until set, so getY can return null.
         */
        private double finalRights;
        private double netDeposit;

        public double getFinalRights() {
            return finalRights;
        }

        public void setFinalRights(double finalRights) {
            this.finalRights = finalRights;
        }

        public double getNetDeposit() {
            return netDeposit;
        }

        public void setNetDeposit(double netDeposit) {
            this.netDeposit = netDeposit;
        }

    }
}
