package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

/**
 * Points of a line chart: the point's x and the entry's value, two floats each.
 */
public class LineBuffer extends BufferRenderer<GCommonEntry> {

    public LineBuffer(int bufferSize) {
        super(bufferSize);
    }

    public void fillBuffer(List<GCommonEntry> entries, List<DataPoint> points) {
        reset();
        int end = Math.min(fillEnd(entries.size()), points.size() - 1);
        for (int i = minX; i <= end && index + 1 < buffer.length; i++) {
            buffer[index++] = points.get(i).value;
            buffer[index++] = entries.get(i).getVal() * scaleY;
        }
    }
}
