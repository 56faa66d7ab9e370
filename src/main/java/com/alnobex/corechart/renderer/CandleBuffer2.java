package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MacdEntry;

import java.util.List;

/**
 * MACD, eight floats per candle: the histogram bar (left, MACD, right, 0) and the DIF and DEA
 * points (x, DIF, x, DEA). Candles without a MACD entry get zeros.
 */
public class CandleBuffer2 extends BufferRenderer<CandleEntry> {

    public CandleBuffer2(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + 7 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            float macd = 0f, dif = 0f, dea = 0f;
            if (e.getEntry() instanceof MacdEntry) {
                MacdEntry m = (MacdEntry) e.getEntry();
                macd = m.getMacd();
                dif = m.getDif();
                dea = m.getDea();
            }
            buffer[index++] = e.getXIndex() - 0.5f + barWidthRatio;
            buffer[index++] = macd * scaleY;
            buffer[index++] = e.getXIndex() + 0.5f - barWidthRatio;
            buffer[index++] = 0f;
            buffer[index++] = e.getXIndex();
            buffer[index++] = dif * scaleY;
            buffer[index++] = e.getXIndex();
            buffer[index++] = dea * scaleY;
        }
    }
}
