package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

/**
 * Bars, four floats each. For candles: left, close, right and 0 around the x index, narrowed by
 * the bar width ratio. For chart entries: the point's x, the value, x and 0.
 */
public class CandleBuffer extends BufferRenderer<CandleEntry> {

    public CandleBuffer(int bufferSize) {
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
            buffer[index++] = 0f;
        }
    }

    public void fillBuffer(List<GCommonEntry> entries, List<DataPoint> points) {
        reset();
        int end = Math.min(fillEnd(entries.size()), points.size() - 1);
        for (int i = minX; i <= end && index + 3 < buffer.length; i++) {
            float x = points.get(i).value;
            buffer[index++] = x;
            buffer[index++] = entries.get(i).getVal() * scaleY;
            buffer[index++] = x;
            buffer[index++] = 0f;
        }
    }
}
