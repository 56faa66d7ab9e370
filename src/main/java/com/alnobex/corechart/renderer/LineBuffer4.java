package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MaEntry;
import com.alnobex.corechart.utils.ChartConstants;

import java.util.List;

/**
 * MA lines: per candle, for each MA period the x and its MA. Candles without an MA entry get
 * zeros.
 */
public class LineBuffer4 extends BufferRenderer<CandleEntry> {

    public LineBuffer4(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries) {
        reset();
        int lines = ChartConstants.EMPTY_INTS.length;
        int end = fillEnd(entries.size());
        for (int i = minX; i <= end && index + lines * 2 - 1 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            MaEntry m = e.getLeftEntry() instanceof MaEntry ? (MaEntry) e.getLeftEntry() : null;
            for (int p = 0; p < lines; p++) {
                buffer[index++] = e.getXIndex();
                buffer[index++] = m == null || m.getMaValues() == null ? 0f : m.getMaValues()[p] * scaleY;
            }
        }
    }
}
