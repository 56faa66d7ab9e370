/*
 * Computes K, D and J for one candle from the highest high and lowest low over the last
 * RIGHT_MARGIN candles. K is smoothed with TICK_LENGTH and D with TICK_WIDTH. The first complete
 * window seeds both from the fixed value 46. Later entries smooth from the previous candle's
 * KdjEntry, so entries must be filled in index order. Candles before the first full window keep K,
 * D and J at 0.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;

public class KdjEntry extends ValueDataSet {

    private float k;
    private float d;
    private float j;

    public float getK() {
        return k;
    }

    public float getD() {
        return d;
    }

    public float getJ() {
        return j;
    }

    public KdjEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    @Override
    public void fillValues(List<CandleEntry> mData) {

        // first complete window: K and D start from 46
        if (getCount() == ChartConstants.RIGHT_MARGIN - 1) {
            float kMax = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1).getHigh();
            float kMin = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1).getLow();
            float kClose = mData.get(getCount()).getClose();
            for (int i = 1; i < ChartConstants.RIGHT_MARGIN; i++) {
                CandleEntry fData = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1 + i);
                if (fData.getHigh() > kMax) {
                    kMax = fData.getHigh();
                }
                if (fData.getLow() < kMin) {
                    kMin = fData.getLow();
                }
            }

            float rsv = 0.0f;
            // RSV places the close within the window's range: high 20, low 10 and close 15 give
            // 50. A flat window falls back to 46.
            if (kMax != kMin) {
                rsv = ((kClose - kMin) / (kMax - kMin)) * 100f;
            } else {
                rsv = 46.0f;
            }
            // Each step keeps (n - 1)/n of the prior value and adds 1/n of the new input, with 46
            // as the prior value for this first window.
            k = (ChartConstants.TICK_LENGTH - 1) * 46.0f / ChartConstants.TICK_LENGTH + rsv / ChartConstants.TICK_LENGTH;

            d = (ChartConstants.TICK_WIDTH - 1) * 46.0f / ChartConstants.TICK_WIDTH + k / ChartConstants.TICK_WIDTH;

            // J = 3K - 2D, so K 60 and D 50 give 80.
            j = k * 3f - d * 2f;
        } else if (getCount() > ChartConstants.RIGHT_MARGIN - 1) {
            float kMax = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1).getHigh();
            float kMin = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1).getLow();
            float kClose = mData.get(getCount()).getClose();
            for (int i = 1; i < ChartConstants.RIGHT_MARGIN; i++) {
                CandleEntry fData = mData.get(getCount() - ChartConstants.RIGHT_MARGIN + 1 + i);
                if (fData.getHigh() > kMax) {
                    kMax = fData.getHigh();
                }
                if (fData.getLow() < kMin) {
                    kMin = fData.getLow();
                }
            }

            float rsv = 0.0f;
            if (kMax != kMin) {
                rsv = ((kClose - kMin) / (kMax - kMin)) * 100f;
            } else {
                rsv = 46.0f;
            }
            // Reads the previous candle's entry, which must be a KdjEntry already filled.
            KdjEntry entry = (KdjEntry) mData.get(getCount() - 1).getEntry();
            k = (entry.k * (ChartConstants.TICK_LENGTH - 1) / ChartConstants.TICK_LENGTH) + rsv / ChartConstants.TICK_LENGTH;

            d = (entry.d * (ChartConstants.TICK_WIDTH - 1) / ChartConstants.TICK_WIDTH) + k / ChartConstants.TICK_WIDTH;
            j = k * 3f - d * 2f;
        }
    }
}
