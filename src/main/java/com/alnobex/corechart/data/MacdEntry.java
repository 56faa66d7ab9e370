/*
 * Computes DIF, DEA and MACD for one candle from two exponential averages of closes, with periods
 * AXIS_TEXT_SIZE and TOP_MARGIN. Each average weights the new close by 2/(n + 1). Beyond index 1,
 * each entry extends the averages held by the previous candle's MacdEntry, so candles must be
 * filled in order.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;


public class MacdEntry extends ValueDataSet {

    public float getDif() {
        return dif;
    }

    public float getDea() {
        return dea;
    }

    public float getMacd() {
        return macd;
    }

    private float dif;
    private float dea;
    private float macd;


    private float[] emas;

    public MacdEntry(List<CandleEntry> mData, int count) {
        super(mData, count);

    }

    @Override
    public void fillValues(List<CandleEntry> mData) {
        // A fresh array is made on each call; at index 0 both averages stay 0 along with all
        // outputs.
        emas = new float[2];
        int count = getCount();

        if (count == 0) {
            dif = 0.0f;
            dea = 0.0f;
            macd = 0.0f;
        } else if (count == 1) {
            CandleEntry fData = mData.get(getCount() - 1);
            CandleEntry eData = mData.get(getCount());
            // At index 1 the previous close serves as the prior average of both series.
            emas[0] = (fData.getClose() * (ChartConstants.AXIS_TEXT_SIZE - 1f) / (ChartConstants.AXIS_TEXT_SIZE + 1f))
                    + (eData.getClose() * 2f / (ChartConstants.AXIS_TEXT_SIZE + 1f));

            emas[1] = (fData.getClose() * (ChartConstants.TOP_MARGIN - 1f) / (ChartConstants.TOP_MARGIN + 1f))
                    + (eData.getClose() * 2f / (ChartConstants.TOP_MARGIN + 1f));


            dif = emas[0] - emas[1];
            dea = 0 + dif * 0.2f;
            // The histogram is twice the gap: DIF 1 and DEA 0.6 give 0.8.
            macd = 2f * (dif - dea);

        } else {
            CandleEntry fData = mData.get(getCount() - 1);
            CandleEntry eData = mData.get(getCount());
            MacdEntry mEntry = (MacdEntry) fData.getEntry();

            emas[0] = (mEntry.emas[0] * (ChartConstants.AXIS_TEXT_SIZE - 1f) / (ChartConstants.AXIS_TEXT_SIZE + 1f))
                    + (eData.getClose() * 2f / (ChartConstants.AXIS_TEXT_SIZE + 1f));

            emas[1] = (mEntry.emas[1] * (ChartConstants.TOP_MARGIN - 1f) / (ChartConstants.TOP_MARGIN + 1f))
                    + (eData.getClose() * 2f / (ChartConstants.TOP_MARGIN + 1f));


            dif = emas[0] - emas[1];
            // DEA smooths DIF with period LEFT_MARGIN in the same way.
            dea = mEntry.dea * (ChartConstants.LEFT_MARGIN - 1f) / (ChartConstants.LEFT_MARGIN + 1f)
                    + (dif * 2f / (ChartConstants.LEFT_MARGIN + 1f));

            macd = 2f * (dif - dea);
        }
    }
}
