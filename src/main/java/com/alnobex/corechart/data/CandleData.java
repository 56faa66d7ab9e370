package com.alnobex.corechart.data;

import java.util.List;

/**
 * Data of a candle chart: the x points (label, x value, time) and one candle data set.
 */
public class CandleData extends AbstractChartDataSet<CandleDataSet> {

    /** the quote is one of the special instruments (no live price of its own) */
    private boolean specialQuote = false;

    public CandleData() {
        super();
    }

    public CandleData(List<DataPoint> xVals, CandleDataSet dataSet) {
        super(xVals, dataSet);
    }

    public void setSpecialQuote(boolean special) {
        this.specialQuote = special;
    }

    public boolean isSpecialQuote() {
        return specialQuote;
    }
}
