/*
 * Computes, for the last ROW_HEIGHT candles ending at index getCount(), the ratio of the volume on
 * rising candles to the volume on falling candles. Flat candles count toward both sides. Until
 * enough candles exist, fillValues returns early and leaves balance unchanged.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;
import java.util.List;

public class VolumeBalanceIndicator extends ValueDataSet {


    public float getBalance() {
        return balance;
    }

    private float balance;

    public VolumeBalanceIndicator(List<CandleEntry> data, int count) {
        super(data, count);
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {

        if (getCount() < (ChartConstants.ROW_HEIGHT - 1)) {
            return;
        }

        float upVolume = 0;
        float downVolume = 0;
        float macVolume = 0;

        // Classifies each candle by comparing its close to its open.
        for (int i = 0; i < ChartConstants.ROW_HEIGHT; ++i) {
            CandleEntry candleEntry = candleDataSet.get(getCount() - (ChartConstants.ROW_HEIGHT - 1) + i);
            float closing = candleEntry.getClose();
            float opening = candleEntry.getOpen();
            if (closing > opening) {
                upVolume += candleEntry.getmVolume();
            } else if (closing < opening) {
                downVolume += candleEntry.getmVolume();
            } else {
                macVolume += candleEntry.getmVolume();
            }
        }

        // volume of unchanged candles is split evenly between both sides
        macVolume *= 0.5f;
        downVolume += macVolume;
        upVolume += macVolume;
        // When nothing counts as down volume, balance is 0 rather than a division by zero.
        // Example: up 300, down 100 and flat 50 give 325 / 125 = 2.6.
        if (downVolume == 0) {
            balance = 0;
        } else {
            balance = upVolume / downVolume;
        }

    }
}
