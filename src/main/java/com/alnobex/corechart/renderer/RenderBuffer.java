package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;

import java.util.List;

/**
 * Trend signal points, twelve floats per candle, each value with the candle's x before it: the
 * average close, the signal line, the high, the low, the max value and the last value of the
 * signal indicator. Candles without one get their close.
 */
public class RenderBuffer extends BufferRenderer<CandleEntry> {

    /** the buffer under the name the signal renderer reads */
    public final float[] points;

    public RenderBuffer(int bufferSize) {
        super(bufferSize);
        points = buffer;
    }

    public void fillBuffer(List entries) {
        reset();
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + 11 < buffer.length; i++) {
            CandleEntry e = (CandleEntry) entries.get(i);
            float x = e.getXIndex();
            float average = e.getClose(), signal = e.getClose(), max = e.getClose(), last = e.getClose();
            if (e.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                MovingAverageCrossIndicator s = (MovingAverageCrossIndicator) e.getLeftEntry();
                average = s.averageClose;
                signal = s.signal;
                max = s.maxValue;
                last = s.lastValue;
            }
            float[] values = new float[]{average, signal, e.getHigh(), e.getLow(), max, last};
            for (float v : values) {
                buffer[index++] = x;
                buffer[index++] = v * scaleY;
            }
        }
    }
}
