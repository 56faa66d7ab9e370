/*
 * Builds one four-float record per candle (left, top, right, bottom) at the DataPoint x position.
 * The record spans the close price and the AverageEntry display value, both times scaleY, for
 * indexes minX up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

import java.util.List;

public class CandleBodyBuffer extends BufferRenderer<CandleEntry> {
    public CandleBodyBuffer( int bufferSize){
        super(bufferSize);
    }


    private void addRect(float left, float top, float right, float bottom){
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }


    public void fillBuffer( List<CandleEntry> entries, List<DataPoint> dataPoints){
        int end;
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            DataPoint point = dataPoints.get(i);
            AverageEntry averageEntry = (AverageEntry) entry.getMainEntry();
            // Left and right are both point.value, so the record has zero width; top may lie above
            // or below bottom, depending on which value is larger.
            addRect( point.value , entry.getClose() * scaleY, point.value, averageEntry.getDisplayValue() * scaleY);
        }
    }
}
