/*
 * Combines several CommonDataSet2 sets into one chart data object. The constructor hands the first
 * set to the superclass, so the list must be non-empty. calcMinMax runs the superclass
 * calculation, then overwrites the bounds with the range gathered over every non-null set.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class CombinedData extends CombinedDataSet {
    public List<CommonDataSet2> dataSets;

    public CombinedData(List<DataPoint> entries, List<CommonDataSet2> dataSets) {
        super(entries, dataSets.get(0));
        this.dataSets = dataSets;
    }

    public List<CommonDataSet2> getDataSets() {
        return dataSets;
    }

    @Override
    public void calcMinMax(int start, int end) {
        super.calcMinMax(start, end);
        if (dataSets == null) {
            minX = 0f;
            minY = 0f;
        } else {
            lowIndex = start;
            highIndex = end;
            minY = Float.MAX_VALUE;
            minX = -Float.MAX_VALUE;
            for (int i = 0; i < dataSets.size(); i++) {
                if (dataSets.get(i) != null) {
                    CommonDataSet2 dataSet = dataSets.get(i);
                    dataSet.calcMinMax(start, end);
                    if (dataSet.getYMin() < minY)
                        minY = dataSet.getYMin();
                    if (dataSet.getYMax() > minX)
                        minX = dataSet.getYMax();
                }
            }
            if (minY == Float.MAX_VALUE) {
                minY = 0f;
                minX = 0f;
            }
            // minX holds the largest yMax and minY the smallest yMin of all sets. Both are copied
            // to maxX and maxY, replacing what super.calcMinMax computed.
            maxX = minX;
            maxY = minY;
        }
    }
}
