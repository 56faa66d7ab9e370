/*
 * Computes Bollinger bands from the closes of the last BOTTOM_MARGIN candles ending at index
 * getCount(). The middle band is their mean, and the outer bands lie two population standard
 * deviations above and below it. Until enough candles exist, fillValues returns early and leaves
 * the bands unchanged.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;

public class BollingerBandsIndicator extends ValueDataSet {


    public float getUpperBand() {
        return upperBand;
    }

    public float getMiddleBand() {
        return middleBand;
    }

    public float getLowerBand() {
        return lowerBand;
    }

    private float upperBand;
    private float middleBand;
    private float lowerBand;

    public BollingerBandsIndicator(List<CandleEntry> data, int count) {
        super(data, count);
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {
        if (getCount() < ChartConstants.BOTTOM_MARGIN - 1) {
            return;
        }

        float[] closingPrice = new float[ChartConstants.BOTTOM_MARGIN];

        for (int i = 0; i < ChartConstants.BOTTOM_MARGIN; i++) {
            // The window runs from index getCount() - BOTTOM_MARGIN + 1 up to getCount()
            // inclusive.
            closingPrice[i] = candleDataSet.get(getCount() - ChartConstants.BOTTOM_MARGIN + 1 + i).getClose();
        }

        float standardDeviation = standardDeviation(closingPrice);

        middleBand = (float) mean(closingPrice);
        upperBand = middleBand + standardDeviation * 2;
        lowerBand = middleBand - standardDeviation * 2;
    }


    public double mean(float[] p) {
        double sum = 0;
        int i;
        for (i = 0; i < p.length; i++) {
            sum += p[i];
        }
        return sum / p.length;
    }

    public float standardDeviation(float[] p) {
        double mean = mean(p);
        double temp = 0;
        for (int i = 0; i < p.length; i++) {
            temp += (p[i] - mean) * (p[i] - mean);
        }
        // Divides by p.length, not p.length - 1. Example: closes 1, 2, 3 give a variance of 2/3
        // and a deviation of about 0.816, so the bands are about 3.63 and 0.37.
        return (float) Math.sqrt(temp / p.length);
    }
}
