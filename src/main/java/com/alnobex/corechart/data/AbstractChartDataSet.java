/*
 * Restricts ChartData to data sets that extend AbstractStyledDataSet; both constructors only
 * delegate to ChartData's constructors.
 */
package com.alnobex.corechart.data;

import java.util.List;

public abstract class AbstractChartDataSet<T extends AbstractStyledDataSet<? extends Entry>>
        extends ChartData<T> {

    public AbstractChartDataSet() {

    }

    public AbstractChartDataSet(List<DataPoint> xVals, T dataSet) {
        super(xVals, dataSet);
    }
}
