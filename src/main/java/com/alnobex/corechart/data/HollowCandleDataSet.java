/*
 * A ValueDataSet that hands its data and start index to the base constructor; its fillValues
 * computes nothing.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class HollowCandleDataSet extends ValueDataSet {

    public HollowCandleDataSet(List<CandleEntry> data, int start) {
        super(data, start);
    }

    @Override
    public void fillValues(List<CandleEntry> dataEntries) {


    }
}
