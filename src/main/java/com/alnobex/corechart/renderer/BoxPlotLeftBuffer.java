/*
 * Writes six floats per candle from the BollingerBandsIndicator in each entry's left slot. The
 * middle, upper and lower band values are each paired with the entry's x index, over indexes minX
 * up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.BollingerBandsIndicator;
import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class BoxPlotLeftBuffer extends BufferRenderer<CandleEntry> {

    private float offset = 0f;
    public BoxPlotLeftBuffer( int bufferSize){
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
        // With scaleX 1 the end equals maxX, which is itself excluded; with scaleX 0 the end
        // equals minX and nothing is written.
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);
        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            BollingerBandsIndicator indicator = (BollingerBandsIndicator) entry.getLeftEntry();
            // Only the middle band is scaled by scaleY; the upper and lower bands are stored
            // unscaled.
            addTriple( (float) entry.getXIndex(), indicator.getMiddleBand() * scaleY, (float) entry.getXIndex(), indicator.getUpperBand(), (float) entry.getXIndex() , indicator.getLowerBand());
        }
    }
}
