/*
 * Computes Williams %R for the candle at index getCount() over LEGEND_SIZE candles. It finds the
 * highest high and lowest low in the window and places the current close between them. The result
 * ranges from 0 at the high to -100 at the low.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;

public class WilliamsRIndicator extends ValueDataSet {


    public float getWilliamsR() {
        return williamsR;
    }

    private float williamsR;

    public WilliamsRIndicator(List<CandleEntry> candleDataSet, int count) {
        super(candleDataSet, count);
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {
        // Default used when the history is shorter than the window or the window's high equals its
        // low.
        williamsR = -50;
        // The equal and greater branches run the same computation, so together they cover every
        // getCount() of at least LEGEND_SIZE - 1.
        if (getCount() == ChartConstants.LEGEND_SIZE - 1) {
            // The window starts at index getCount() - LEGEND_SIZE + 1, which seeds the high and
            // low before the loop scans the remaining candles.
            float maxRate = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1))
                    .getHigh();
            float minRate = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1))
                    .getLow();
            float curRate = candleDataSet.get(getCount()).getClose();
            for (int i = 1; i < ChartConstants.LEGEND_SIZE; ++i) {
                CandleEntry candleEntry = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1) + i);
                float rate = candleEntry.getHigh();
                if (rate > maxRate) {
                    maxRate = rate;
                }

                rate = candleEntry.getLow();
                if (rate < minRate) {
                    minRate = rate;
                }
            }
            if (maxRate != minRate) {
                // Example: a high of 20, a low of 10 and a close of 18 give -100 * 2 / 10 = -20.
                williamsR = -100 * (maxRate - curRate) / (maxRate - minRate);
            }
        } else if (getCount() > ChartConstants.LEGEND_SIZE - 1) {
            float maxRate = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1))
                    .getHigh();
            float minRate = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1))
                    .getLow();
            float curRate = candleDataSet.get(getCount()).getClose();
            for (int i = 1; i < ChartConstants.LEGEND_SIZE; ++i) {
                CandleEntry candleEntry = candleDataSet.get(getCount() - (ChartConstants.LEGEND_SIZE - 1) + i);
                float rate = candleEntry.getHigh();
                if (rate > maxRate) {
                    maxRate = rate;
                }

                rate = candleEntry.getLow();
                if (rate < minRate) {
                    minRate = rate;
                }
            }

            if (maxRate != minRate) {
                williamsR = -100 * (maxRate - curRate) / (maxRate - minRate);
            }
        }
    }

}
