/*
 * Writes each Float of a list as an x, y pair whose x is always 0.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class VerticalLineBuffer extends BufferRenderer<CandleEntry> {

    public VerticalLineBuffer(int bufferSize) {
        super(bufferSize);
    }

    private void addPoint(float xIndex, float value){
        buffer[index++] = xIndex;
        buffer[index++] = value;
    }

    /**
     * Never calls reset, so call reset first or the pairs land after the previous fill's.
     */
    public void fillBuffer(List<Float> entries){
        for (int i = 0; i < entries.size(); i++) {
            addPoint( 0 ,  entries.get(i));
        }
    }

}
