/*
 * One chart point: x is a String label and y a YBean holding finalRights and netDeposit as
 * doubles. The doubles default to 0.0, so a value that was never set reads the same as a real
 * zero.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeDayDataType03 extends BaseModel {

    /**
     * 最终权益
     */
    public static class YBean extends BaseModel {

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

    private String x;
    /**
     * Null until assigned, so getY callers must check it first.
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
