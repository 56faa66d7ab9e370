/*
 * A value entry whose fillValues computes nothing, leaving only base state.
 */
package com.alnobex.corechart.data;

import java.util.List;


public class BlankEntry extends ValueDataSet {

    @Override
    public void fillValues(List<CandleEntry> mData) {

    }
}
