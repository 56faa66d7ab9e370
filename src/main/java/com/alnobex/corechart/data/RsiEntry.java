/*
 * Computes two RSI values for one candle, with smoothing periods POINT_RADIUS and LABEL_PADDING.
 * Slots 0 and 1 of gainLossSums hold the first series' average gain and loss, and slots 2 and 3
 * hold the second's. Each entry smooths from the previous candle's RsiEntry, so candles must be
 * filled in order. At index 0 there is no previous close and both values stay 0.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;


public class RsiEntry extends ValueDataSet {

    private float rsi1;
    private float rsi2;

    private float[] gainLossSums;


    public float getRsi1() {
        return rsi1;
    }

    public float getRsi2() {
        return rsi2;
    }

    public RsiEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    @Override
    public void fillValues(List<CandleEntry> mData) {
        gainLossSums = new float[4];
        if (getCount() >= 1) {
            // At index 1 the raw gain and loss seed the averages.
            if (getCount() == 1) {
                double[] gainLoss = gainLoss(mData, getCount());
                gainLossSums[0] += gainLoss[0];
                gainLossSums[1] += gainLoss[1];
            } else {
                double[] gainLoss = gainLoss(mData, getCount());
                RsiEntry lastEntry = (RsiEntry) mData.get(getCount() - 1).getEntry();
                // The smoothed average is the new value over n plus (n - 1)/n of the previous
                // average; the array is fresh, so += acts as plain assignment.
                gainLossSums[0] += gainLoss[0] * 1d / ChartConstants.POINT_RADIUS + lastEntry.gainLossSums[0] * (ChartConstants.POINT_RADIUS - 1) / ChartConstants.POINT_RADIUS;
                gainLossSums[1] += gainLoss[1] * 1d / ChartConstants.POINT_RADIUS + lastEntry.gainLossSums[1] * (ChartConstants.POINT_RADIUS - 1) / ChartConstants.POINT_RADIUS;
            }
            // This is the share of gains in total movement: average gain 3 and loss 1 give 75, and
            // no movement at all gives 50.
            rsi1 = (gainLossSums[0] + gainLossSums[1]) == 0 ? 50 : gainLossSums[0] / (gainLossSums[0] + gainLossSums[1]) * 100;
        }

        if (getCount() >= 1) {
            if (getCount() == 1) {
                double[] gainLoss = gainLoss(mData, getCount());
                gainLossSums[2] += gainLoss[0];
                gainLossSums[3] += gainLoss[1];
            } else {
                double[] gainLoss = gainLoss(mData, getCount());
                RsiEntry lastEntry = (RsiEntry) mData.get(getCount() - 1).getEntry();
                gainLossSums[2] += gainLoss[0] * 1d / ChartConstants.LABEL_PADDING + lastEntry.gainLossSums[2] * (ChartConstants.LABEL_PADDING - 1) / ChartConstants.LABEL_PADDING;
                gainLossSums[3] += gainLoss[1] * 1d / ChartConstants.LABEL_PADDING + lastEntry.gainLossSums[3] * (ChartConstants.LABEL_PADDING - 1) / ChartConstants.LABEL_PADDING;
            }
            rsi2 = (gainLossSums[3] + gainLossSums[2]) == 0 ? 50 : gainLossSums[2] / (gainLossSums[3] + gainLossSums[2]) * 100;
        }
    }


    // returns {gain, loss} of the close at idx against the previous close
    private double[] gainLoss(List<CandleEntry> mData, int idx) {
        double cl = mData.get(idx).getClose();
        // Requires idx >= 1; equal closes give {0, 0}.
        double clPre = mData.get(idx - 1).getClose();
        double c = 0;
        double d = 0;
        if (cl > clPre) {
            c = cl - clPre;
        }
        if (cl < clPre) {
            d = clPre - cl;
        }
        return new double[]{c, d};
    }
}
