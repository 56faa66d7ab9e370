/*
 * Holds a count and a list of Float values for series built from candle entries. The constructor
 * that takes entries stores count before calling the subclass's fillValues.
 */
package com.alnobex.corechart.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueDataSet {

    private ArrayList<Float> values = new ArrayList<Float>();
    private int count;

    public ValueDataSet() {
    }

    public ValueDataSet(int count) {
        this.count = count;
    }

    public ValueDataSet(List<CandleEntry> entries, int count) {
        this.count = count;
        // Exceptions from fillValues are printed and swallowed, so construction still completes.
        try {
            fillValues(entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void fillValues(List<CandleEntry> entries);

    public ArrayList<Float> getValues() {
        return values;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
