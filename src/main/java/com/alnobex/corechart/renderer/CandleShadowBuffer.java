/*
 * Builds zero-width vertical rectangles of four floats each at the DataPoint x position. Each runs
 * from 0 up to the FixedValueIndicator value times scaleY, for indexes minX up to the animated
 * end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.FixedValueIndicator;
import com.alnobex.corechart.data.DataPoint;

import java.util.List;

public class CandleShadowBuffer extends BufferRenderer<CandleEntry> {
    private float offset = 0f;
    public CandleShadowBuffer( int bufferSize){
        super(bufferSize);
    }

    public void setOffset(float offset){
        this.offset = offset;
    }

    private void addRect(float left, float top, float right, float bottom){
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }


    public void fillBuffer(List<CandleEntry> entries, List<DataPoint> dataPoints){
        int end;
        // Example: minX 0, maxX 8 and scaleX 0.25 give an end of 2, so only entries 0 and 1 are
        // written, filling 8 floats.
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            FixedValueIndicator indicator = (FixedValueIndicator) entry.getEntry();
            DataPoint point = dataPoints.get(i);
            addRect(point.value , indicator.getValue() * scaleY, point.value, 0 * scaleY);
        }
    }
}
