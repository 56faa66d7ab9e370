package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

/**
 * Candle bodies: per candle its left, close, right and open, four floats. The body is narrowed by
 * the bar width ratio on each side of its x index.
 */
public class CloseBuffer extends BufferRenderer<CandleEntry> {

    public CloseBuffer(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + 3 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            buffer[index++] = e.getXIndex() - 0.5f + barWidthRatio;
            buffer[index++] = e.getClose() * scaleY;
            buffer[index++] = e.getXIndex() + 0.5f - barWidthRatio;
            buffer[index++] = e.getOpen() * scaleY;
        }
    }
}
