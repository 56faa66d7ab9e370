/*
 * One chart point: a string x label and a nested y value holding final rights and net deposit as
 * doubles.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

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

    /**
     * The y values are primitives, so missing ones read as 0.0 rather than null.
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
}
