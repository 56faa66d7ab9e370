/*
 * Fills the buffer with x, y pairs for bubble entries: x is each DataPoint value and y is the
 * entry's volume, with no scaling or range limits.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.BubberEntry;
import com.alnobex.corechart.data.DataPoint;

import java.util.List;

public class BubbleBuffer  extends BufferRenderer<BubberEntry> {

    public BubbleBuffer (int buffersize) {
        super(buffersize);
    }

    private void addPoint(float xIndex, float value) {
        buffer[index++] = xIndex;
        buffer[index++] = value;
    }

    public void fillBuffer(List<BubberEntry> entries, List<DataPoint> dataPoints) {
        reset();

        // Loops over dataPoints, so entries must be at least as long; an empty list leaves index
        // at 0.
        for (int i = 0; i < dataPoints.size(); i++) {
            BubberEntry entry = entries.get(i);
            DataPoint dataPoint = dataPoints.get(i);
            addPoint(dataPoint.value, entry.getVol());
        }
    }
}
