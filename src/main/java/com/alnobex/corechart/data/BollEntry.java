/*
 * Computes, for one candle, moving averages of closes for each window length selected through
 * ChartConstants.EMPTY_INTS and SCALE_TABLE. It also computes bands over the last BOTTOM_MARGIN
 * closes. Each value stays 0 until enough earlier candles exist to fill its window.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;

public class BollEntry extends ValueDataSet {

    private float upper;
    private float middle;
    private float lower;

    private float[] maValues;

    public BollEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    public float[] getMaValues() {
        return maValues;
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
    public void fillValues(List<CandleEntry> mData) {

        if (maValues == null) {
            maValues = new float[ChartConstants.EMPTY_INTS.length];
        }
        float ma = 0f;
        int count = getCount();
        for (int i = 0; i < ChartConstants.EMPTY_INTS.length; i++) {
            ma = 0f;
            int lineSpace = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[i]];
            // A window of length n first fits at index n - 1; for n = 5 at index 4, closes 0 to 4
            // are averaged.
            if (count >= lineSpace - 1) {
                for (int a = 0; a < lineSpace; a++) {

                    CandleEntry fData = mData.get(count - lineSpace + 1 + a);
                    ma += fData.getClose();
                }
                ma /= lineSpace;
                maValues[i] = ma;
            }
        }

        // bands: mean of the last closes plus/minus two standard deviations
        if (getCount() >= ChartConstants.BOTTOM_MARGIN - 1) {
            float lines[] = new float[ChartConstants.BOTTOM_MARGIN];
            for (int a = 0; a < ChartConstants.BOTTOM_MARGIN; a++) {
                CandleEntry fData = mData.get(getCount() - ChartConstants.BOTTOM_MARGIN + 1 + a);
                lines[a] = fData.getClose();
            }
            // The deviation is the population deviation, dividing by n. Closes 1, 2, 3 give mean
            // 2, deviation about 0.816, upper about 3.63 and lower about 0.37.
            float mStandardDiviation = stdDev(lines);
            middle = (float) mean(lines);
            upper = middle + 2 * mStandardDiviation;
            lower = middle - 2 * mStandardDiviation;
        }

    }

    public double mean(float[] a) {
        double sum = 0.0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        return sum / a.length;
    }

    /**
     * Reuses mean and returns the square root of the average squared distance from it; an empty
     * array yields NaN.
     */
    public float stdDev(float[] a) {
        double diffSqrSum = 0.0;
        double avg = mean(a);
        for (int i = 0; i < a.length; i++) {
            diffSqrSum += (a[i] - avg) * (a[i] - avg);
        }
        return (float) Math.sqrt(diffSqrSum / a.length);

    }
}
