/*
 * Writes an x, y pair per candle from the MultiMovingAverageIndicator in each entry's left slot,
 * with y its average times scaleY, for indexes minX up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MultiMovingAverageIndicator;

import java.util.List;

public class LeftEntryBuffer extends BufferRenderer<CandleEntry> {

    private float offset = 0f;
    public LeftEntryBuffer( int bufferSize){
        super(bufferSize);
    }

    public void setOffset(float offset){
        this.offset = offset;
    }

    private void addPoint(float left, float top){
        buffer[index++] = left;
        buffer[index++] = top;
    }


    public void fillBuffer(List<CandleEntry> entries){
        int end;
        // Example: minX 5, maxX 9 and scaleX 0.6 give ceil(2.4 + 5) = 8, so entries 5, 6 and 7
        // fill 6 floats.
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            MultiMovingAverageIndicator indicator = (MultiMovingAverageIndicator) entry.getLeftEntry();
            addPoint( (float) entry.getXIndex(), indicator.getAverage() * scaleY);
        }
    }
}
