/*
 * Flattens accumulate-chart points into x, y pairs, taking x from the matching DataPoint and y
 * from the entry value. Unlike the candle buffers, it ignores minX, maxX and both scales.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

public class AccumulateBuffer extends BufferRenderer<DataAccumulateEntry> {

    public AccumulateBuffer(int buffersize){
        super(buffersize);
    }

    private void addPoint(float xIndex, float value){
        buffer[index++] = xIndex;
        buffer[index++] = value;
    }

    public void fillBuffer(List<GCommonEntry> entries,  List<DataPoint> dataPoints){
        reset();
        // With exactly one point, x is fixed at 1 instead of the DataPoint value; an empty list
        // writes nothing. Entries must be DataAccumulateEntry objects at least as many as
        // dataPoints, or the cast or get throws.
        if(dataPoints.size() == 1){
            addPoint( 1, ((DataAccumulateEntry) entries.get(0)).getVal());
        }else{
            for (int i = 0; i < dataPoints.size(); i++) {
                DataAccumulateEntry entry = (DataAccumulateEntry) entries.get(i);
                DataPoint dataPoint = dataPoints.get(i);
                addPoint( dataPoint.value, entry.getVal());
            }
        }
    }
}
