package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.BollEntry;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;

/**
 * MA and BOLL lines: per candle, for each MA period the x and its MA, then the x with the upper,
 * the x with the middle and the x with the lower band. Candles without a BOLL entry get zeros.
 */
public class LineBuffer3 extends BufferRenderer<CandleEntry> {

    public LineBuffer3(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int periods = ChartConstants.EMPTY_INTS.length;
        int stride = periods * 2 + 6;
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + stride - 1 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            BollEntry b = e.getLeftEntry() instanceof BollEntry ? (BollEntry) e.getLeftEntry() : null;
            float x = e.getXIndex();
            for (int p = 0; p < periods; p++) {
                buffer[index++] = x;
                buffer[index++] = b == null || b.getMaValues() == null ? 0f : b.getMaValues()[p] * scaleY;
            }
            buffer[index++] = x;
            buffer[index++] = b == null ? 0f : b.getUpper() * scaleY;
            buffer[index++] = x;
            buffer[index++] = b == null ? 0f : b.getMiddle() * scaleY;
            buffer[index++] = x;
            buffer[index++] = b == null ? 0f : b.getLower() * scaleY;
        }
    }
}
