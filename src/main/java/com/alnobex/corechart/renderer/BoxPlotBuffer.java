/*
 * Writes six floats per candle from each entry's BiasIndicator: three x, y pairs, all at the
 * entry's x index, for indexes from minX up to but excluding the end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.BiasIndicator;
import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class BoxPlotBuffer extends BufferRenderer<CandleEntry> {
    private float offset = 0f;
    public BoxPlotBuffer( int bufferSize){
        super(bufferSize);
    }

    public void setOffset(float offset){
        this.offset = offset;
    }

    private void addTriple(float left, float top, float middle, float bottom , float right, float end){
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = middle;
        buffer[index++] = bottom;
        buffer[index++] = right;
        buffer[index++] = end;
    }


    public void fillBuffer(List<CandleEntry> entries){
        int end;
        // Example: minX 10, maxX 30 and scaleX 0.5 give ceil(20 * 0.5 + 10) = 20, so entries 10 to
        // 19 are written.
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            BiasIndicator indicator = (BiasIndicator) entry.getEntry();
            // Only bias1 is multiplied by scaleY; bias2 and bias3 are stored unscaled.
            addTriple((float) entry.getXIndex(), indicator.getBias1() * scaleY, (float) entry.getXIndex(), indicator.getBias2(), (float) entry.getXIndex() , indicator.getBias3());
        }
    }
}
