/*
 * Binds a list of DataPoint objects to a single CommonDataSet3 through the base constructor.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class CombinedDataSet extends AbstractChartDataSet<CommonDataSet3> {

    public CombinedDataSet(List<DataPoint> dataPoints, CommonDataSet3 dataSet) {
        super(dataPoints, dataSet);
    }

}
