/*
 * Bubble data set of BubberEntry points, with public colour and minimum/maximum size fields that
 * callers set directly; its styling flags and line width come from AbstractStyledDataSet.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class BubbleDataSet extends AbstractStyledDataSet<BubberEntry> {
    public int bubbleColor;
    public int bubbleChoosedColor;
    public int bubbleBorderColor;
    public int bubbleHighlightColor;
    public int bubbleTextColor;

    public int bubbleMinSize;
    public int bubbleMaxSize;

    public BubbleDataSet(List<BubberEntry> yVals) {
        super(yVals);
    }

    /**
     * Sets the data set's colour, the first of its colours.
     */
    public void setColor(int color) {
        // Clearing first leaves the given colour as the only entry in colors.
        colors.clear();
        colors.add(color);
    }
}
