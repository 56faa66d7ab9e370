/*
 * Averages four simple moving averages of closes ending at the candle at index getCount(). Their
 * periods come from ChartConstants. fillValues first finds the longest period through
 * computeMaxPeriod, returns early until enough candles exist, then stores each average and their
 * mean.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;

public class MultiMovingAverageIndicator extends ValueDataSet {

    public float getAverage() {
        return average;
    }

    private float average;
    private float ma1;
    private float ma2;
    private float ma3;
    private float ma4;
    private int maxPeriod;

    public MultiMovingAverageIndicator(List<CandleEntry> data, int count) {
        super(data, count);


    }


    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {
        // Subtracting 1 turns the longest period into the smallest index at which every window
        // fits. Below it, average stays unchanged, which is 0 if it was never set.
        maxPeriod = computeMaxPeriod() - 1;
        if (getCount() < maxPeriod) {
            return;
        }

        ma1 = simpleMovingAverage(candleDataSet, ChartConstants.GRID_WIDTH);
        ma2 = simpleMovingAverage(candleDataSet, ChartConstants.LINE_WIDTH);
        ma3 = simpleMovingAverage(candleDataSet, ChartConstants.SUB_TEXT_SIZE);
        ma4 = simpleMovingAverage(candleDataSet, ChartConstants.MAX_TEXT_SIZE);
        // Example: averages of 10, 12, 14 and 16 give 13.
        average = (ma1 + ma2 + ma3 + ma4) / 4;
    }

    /**
     * @param count K 的数量
     * @return 最近 count 根 K 线收盘价的平均值
     */
    private float simpleMovingAverage(List<CandleEntry> candleEntries, int count) {
        int size = getCount();
        float result = 0;


        if (candleEntries == null || candleEntries.size() <= 0 || size < count - 1) {
            return 0f;
        }

        // Example: count 3 and size 5 average the closes at indices 5, 4 and 3. A null or empty
        // list, or a short history, yields 0.
        float todayDayClose = candleEntries.get(size).getClose();

        if (size >= count - 1) {
            for (int i = 0; i < count; i++) {

                todayDayClose = candleEntries.get(size - i).getClose();

                result += todayDayClose;
            }
            result /= count;
        }
        return result;
    }

    /**
     * Returns the largest of the four period constants that fillValues uses.
     */
    private int computeMaxPeriod() {
        int maxPeriod = ChartConstants.GRID_WIDTH;

        if (ChartConstants.LINE_WIDTH > maxPeriod) {
            maxPeriod = ChartConstants.LINE_WIDTH;
        }

        if (ChartConstants.SUB_TEXT_SIZE > maxPeriod) {
            maxPeriod = ChartConstants.SUB_TEXT_SIZE;
        }

        if (ChartConstants.MAX_TEXT_SIZE > maxPeriod) {
            maxPeriod = ChartConstants.MAX_TEXT_SIZE;
        }

        return maxPeriod;

    }
}
