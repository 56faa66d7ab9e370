/*
 * Computes, for one candle, the average close over each window length selected by
 * ChartConstants.EMPTY_INTS through SCALE_TABLE, with one maValues slot per window.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;


public class MaEntry extends ValueDataSet {

    private float[] maValues;

    public MaEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    public float[] getMaValues() {
        return maValues;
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
            // Windows longer than the candles so far are skipped, so their slot keeps its previous
            // value, which is 0 on first fill; a window of 10 is first filled at index 9.
            if (count >= lineSpace - 1) {
                for (int a = 0; a < lineSpace; a++) {

                    CandleEntry fData = mData.get(count - lineSpace + 1 + a);
                    ma += fData.getClose();
                }
                ma /= lineSpace;
                maValues[i] = ma;
            }
        }
    }
}
