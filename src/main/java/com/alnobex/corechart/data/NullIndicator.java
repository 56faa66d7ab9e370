/*
 * Indicator whose fillValues does nothing, so it computes and stores no values from the candles it
 * is given.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class NullIndicator extends ValueDataSet {


    public NullIndicator(List<CandleEntry> data, int count) {
        super(data, count);
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {


    }


}
