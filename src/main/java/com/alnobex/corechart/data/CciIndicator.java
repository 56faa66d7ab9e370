/*
 * Computes the commodity channel index for the candle at index getCount() over a window of
 * HEADER_SIZE candles. typicalPrice averages a candle's high, close and low. averageTypicalPrice
 * averages the typical prices over the window, and meanDeviation averages each one's absolute
 * distance from that average. fillValues combines the three and stores the result in cci. cci is
 * set to 0 when there are too few candles or no deviation.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;
import org.ellalix.log.Logger;

public class CciIndicator extends ValueDataSet {


    public float getCci() {
        return cci;
    }

    private float cci;

    public CciIndicator(List<CandleEntry> data, int count) {
        super(data, count);

    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {

        if (getCount() < ChartConstants.HEADER_SIZE - 1) {
            cci = 0;
            return;
        }

        float typicalPrice = typicalPrice(candleDataSet, getCount());
        float averageTypicalPrice = averageTypicalPrice(candleDataSet, getCount());
        float meanDeviation = meanDeviation(candleDataSet, getCount(), averageTypicalPrice);

        // Without this check, a window whose typical prices are all equal would divide by zero.
        if (meanDeviation == 0) {
            cci = 0;
            return;
        }

        Logger.logDebug("CulcValue==TYP=" + typicalPrice + "--MA=" + averageTypicalPrice + "--MD=" + meanDeviation);
        // Example: a typical price of 105, an average of 100 and a mean deviation of 2 give (5 /
        // 2) / 0.015, about 166.7.
        cci = (typicalPrice - averageTypicalPrice) / meanDeviation / 0.015f;

    }


    private float averageTypicalPrice(List<CandleEntry> candleDataSet, int index) {

        float result = 0;

        if (index == 0) {
            return result;
        }

        // A full window covers indices index - HEADER_SIZE + 1 through index. A shorter history
        // instead averages indices 0 through index - 1, which excludes the candle at index.
        if (index >= ChartConstants.HEADER_SIZE - 1) {
            for (int i = 0; i < ChartConstants.HEADER_SIZE; i++) {
                float typicalPrice = typicalPrice(candleDataSet, index - i);
                result += typicalPrice;
            }
            result /= ChartConstants.HEADER_SIZE;
        } else {
            for (int i = 0; i < index; i++) {
                float typicalPrice = typicalPrice(candleDataSet, i);
                result += typicalPrice;
            }
            result /= index;
        }

        return result;
    }

    private float typicalPrice(List<CandleEntry> candleDataSet, int index) {

        CandleEntry candleEntry = candleDataSet.get(index);
        float result = (candleEntry.getHigh() + candleEntry.getClose() + candleEntry.getLow()) / 3;

        return result;
    }

    /**
     * Uses the same window choice as averageTypicalPrice, so the deviation is measured over the
     * same candles that produced the average passed in.
     */
    private float meanDeviation(List<CandleEntry> candleDataSet, int index, float averageTypicalPrice) {
        float result = 0;

        if (index == 0) {
            return result;
        }


        if (index >= ChartConstants.HEADER_SIZE - 1) {
            for (int i = 0; i < ChartConstants.HEADER_SIZE; i++) {
                float typicalPrice = typicalPrice(candleDataSet, index - i);
                result += Math.abs(averageTypicalPrice - typicalPrice);
            }
            result /= ChartConstants.HEADER_SIZE;
        } else {
            for (int i = 0; i < index; i++) {
                float typicalPrice = typicalPrice(candleDataSet, i);
                result += Math.abs(averageTypicalPrice - typicalPrice);
            }
            result /= index;
        }

        return result;

    }
}
