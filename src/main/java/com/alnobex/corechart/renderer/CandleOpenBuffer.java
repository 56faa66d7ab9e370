/*
 * Writes an x, y pair per candle, with x the matching DataPoint value and y the close price times
 * scaleY, for indexes minX up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

import java.util.List;

public class CandleOpenBuffer extends BufferRenderer<CandleEntry> {
    public CandleOpenBuffer( int bufferSize){
        super(bufferSize);
    }


    private void addPoint(float xIndex, float value){
        buffer[index++] = xIndex;
        buffer[index++] = value;
    }


    public void fillBuffer( List<CandleEntry> entries, List<DataPoint> dataPoints){
        int end;
        // Both lists are read at the same index, so dataPoints must be as long as entries over
        // this range.
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);

        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            DataPoint point = dataPoints.get(i);
            addPoint(point.value , entry.getClose() * scaleY);
        }
    }
}
