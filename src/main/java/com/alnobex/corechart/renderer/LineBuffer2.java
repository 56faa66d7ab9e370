package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-share line: per entry its time x and close, then x and its day average, four floats. The
 * positions (counted from the first filled entry) where a new day starts are kept in breakIndices
 * so the lines are not joined across days.
 */
public class LineBuffer2 extends BufferRenderer<CandleEntry> {

    public final List<Integer> breakIndices = new ArrayList<Integer>();

    public LineBuffer2(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<CandleEntry> entries, List<DataPoint> points) {
        reset();
        breakIndices.clear();
        int end = Math.min(fillEnd(entries.size()), points.size() - 1);
        for (int i = minX; i <= end && index + 3 < buffer.length; i++) {
            CandleEntry e = entries.get(i);
            float x = points.get(i).value;
            float average = e.getClose();
            if (e.getMainEntry() instanceof MovingAverageDataSet) {
                average = ((MovingAverageDataSet) e.getMainEntry()).getDisplayValue();
            }
            if (i > minX && entries.get(i - 1).getDayStartIndex() != e.getDayStartIndex()) {
                breakIndices.add(i - minX);
            }
            buffer[index++] = x;
            buffer[index++] = e.getClose() * scaleY;
            buffer[index++] = x;
            buffer[index++] = average * scaleY;
        }
    }
}
