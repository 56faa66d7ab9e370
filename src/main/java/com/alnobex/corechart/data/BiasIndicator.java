/*
 * Computes three bias values for the candle at index getCount(). Each value is the percentage by
 * which that candle's close differs from the simple average of the last N closes. The three
 * periods N come from ChartConstants. fillValues runs calculateBias once per period, and the
 * getters return the stored results.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;

public class BiasIndicator extends ValueDataSet {


    public float getBias1() {
        return bias1;
    }


    public float getBias2() {
        return bias2;
    }

    public float getBias3() {
        return bias3;
    }

    private float bias1;
    private float bias2;
    private float bias3;

    public BiasIndicator(List<CandleEntry> data, int count) {
        super(data, count);
    }


    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {


        bias1 = calculateBias(candleDataSet, ChartConstants.CELL_PADDING);
        bias2 = calculateBias(candleDataSet, ChartConstants.SMALL_TEXT_SIZE);
        bias3 = calculateBias(candleDataSet, ChartConstants.LARGE_TEXT_SIZE);
    }


    private float calculateBias(List<CandleEntry> candleEntries, int count) {

        int size = getCount();

        float result = 0;
        float closingPrice = 0;

        // The result is 0 when the list is null or empty, or when fewer than count candles end at
        // index size.
        if (candleEntries == null || candleEntries.size() <= 0 || size < count - 1) {
            return result;
        }

        // Example: closes 10, 11, 12 at indices 0..2 with count 3 and size 2 give an average of 11
        // and a bias of (12 - 11) / 11 * 100, about 9.09.
        closingPrice = candleEntries.get(size).getClose();

        if (size >= count - 1) {
            for (int i = 0; i < count; i++) {
                float todayDayClose = candleEntries.get(size - i).getClose();
                result += todayDayClose;
            }
            result /= count;
        }

        return  ((closingPrice - result) / result) * 100;
    }
}
