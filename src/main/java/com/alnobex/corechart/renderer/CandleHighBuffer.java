/*
 * Builds bar rectangles of four floats each, centred on the entry's x index and rising from 0 to
 * the FixedValueIndicator value times scaleY, over indexes minX up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.FixedValueIndicator;

import java.util.List;

public class CandleHighBuffer extends BufferRenderer<CandleEntry> {
    private float offset = 0f;
    public CandleHighBuffer( int bufferSize){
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


    public void fillBuffer(List<CandleEntry> entries){
        int end;
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            FixedValueIndicator indicator = (FixedValueIndicator) entry.getEntry();
            // The offset narrows both sides: xIndex 4 with offset 0.1 spans 3.6 to 4.4. An offset
            // of 0.5 collapses the bar to zero width, and more inverts it.
            addRect( entry.getXIndex() - 0.5F + offset, indicator.getValue() * scaleY, entry.getXIndex() + 0.5F - offset, 0 * scaleY);
        }
    }
}
