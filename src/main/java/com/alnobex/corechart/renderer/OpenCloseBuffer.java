package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

/**
 * Candle wicks: per candle its x, high, x and low, four floats.
 */
public class OpenCloseBuffer extends BufferRenderer<CandleEntry> {

    public OpenCloseBuffer(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + 3 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            buffer[index++] = e.getXIndex();
            buffer[index++] = e.getHigh() * scaleY;
            buffer[index++] = e.getXIndex();
            buffer[index++] = e.getLow() * scaleY;
        }
    }
}
