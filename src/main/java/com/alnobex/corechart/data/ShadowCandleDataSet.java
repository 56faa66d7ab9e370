/*
 * A ValueDataSet that forwards its data and start index to the base constructor and whose
 * fillValues is empty.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class ShadowCandleDataSet extends ValueDataSet {

    public ShadowCandleDataSet(List<CandleEntry> data, int start) {
        super(data, start);
    }

    @Override
    public void fillValues(List<CandleEntry> dataEntries) {


    }

}
