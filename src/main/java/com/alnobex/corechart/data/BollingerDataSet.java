/*
 * Computes one Bollinger-style band point for the entry at getCount(). It averages the closes of a
 * trailing window of TITLE_SIZE entries into middle. It then sets upper and lower that many
 * percent (MIN_SCALE) above and below middle.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;

/**
 * 布林线
 */
public class BollingerDataSet extends ValueDataSet {

    private float upper;
    private float middle;
    private float lower;

    public BollingerDataSet(List<CandleEntry> data, int start) {
        super(data, start);
    }

    public float getUpper() {
        return upper;
    }

    public float getMiddle() {
        return middle;
    }

    public float getLower() {
        return lower;
    }

    @Override
    public void fillValues(List<CandleEntry> data) {
        // The window's first index is getCount() - (TITLE_SIZE - 1), so this guard keeps it from
        // going negative. With a TITLE_SIZE of 5 and a count of 7, closes 3 through 7 are
        // averaged. Below the threshold all three bands stay 0.
        if (getCount() >= ChartConstants.TITLE_SIZE - 1) {
            float[] sum = new float[ChartConstants.TITLE_SIZE];
            for (int i = 0; i < ChartConstants.TITLE_SIZE; i++) {
                CandleEntry entry = data.get(getCount() - (ChartConstants.TITLE_SIZE - 1) + i);
                sum[i] = entry.getClose();
            }

            middle = (float) calcAverage(sum);
            // A MIN_SCALE of 2 would put upper at middle * 1.02 and lower at middle * 0.98.
            upper = middle * (1.0f + ChartConstants.MIN_SCALE * 1.0f / 100);
            lower = middle * (1.0f - ChartConstants.MIN_SCALE * 1.0f / 100);
        }
    }

    public double calcAverage(float arr[]) {
        double sum = 0;

        for (int i = 0; i < arr.length; i++)
            sum += arr[i];

        return sum / arr.length;
    }

}
