package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.SarEntry;
import com.alnobex.corechart.renderer.BufferRenderer;

import java.util.List;

/**
 * SAR dots: per candle its left, SAR, right and SAR, four floats, the candle's width narrowed by
 * the bar width ratio on each side. Candles without a SAR entry get zeros.
 */
public class SarBuffer extends BufferRenderer<CandleEntry> {

    public SarBuffer(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + 3 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            float sar = e.getLeftEntry() instanceof SarEntry ? (float) ((SarEntry) e.getLeftEntry()).getSar() : 0f;
            buffer[index++] = e.getXIndex() - 0.5f + barWidthRatio;
            buffer[index++] = sar * scaleY;
            buffer[index++] = e.getXIndex() + 0.5f - barWidthRatio;
            buffer[index++] = sar * scaleY;
        }
    }
}
