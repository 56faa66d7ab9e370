/*
 * A value entry that hands data and count to the base class and computes nothing in fillValues.
 */
package com.alnobex.corechart.data;

import java.util.List;


public class StubEntry extends ValueDataSet {

    public StubEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    @Override
    public void fillValues(List<CandleEntry> mData) {

    }
}
