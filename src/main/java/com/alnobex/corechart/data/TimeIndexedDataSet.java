/*
 * Chart data pairing x-axis DataPoints with one BubbleDataSet, plus a map from timestamps to
 * integer index lists that is stored by reference and stays null until setIndicesByTime is called.
 */
package com.alnobex.corechart.data;

import java.util.HashMap;
import java.util.List;

public class TimeIndexedDataSet extends AbstractChartDataSet<BubbleDataSet> {

    private HashMap<Long, List<Integer>> indicesByTime;

    public TimeIndexedDataSet(List<DataPoint> xVals, BubbleDataSet dataSet) {
        super(xVals, dataSet);
    }

    public void setIndicesByTime(HashMap<Long, List<Integer>> indicesByTime) {
        this.indicesByTime = indicesByTime;
    }

    // returns the map set via setIndicesByTime
    public HashMap<Long, List<Integer>> calcAverageLength() {
        return indicesByTime;
    }
}
