package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of all renderers: the view port and the range of x indexes to lay out.
 */
public abstract class BaseRenderer {

    protected ViewPortHandler viewPortHandler;

    /** first and last x index to lay out, from applyGranularity */
    protected int minIndex = 0;
    protected int maxIndex = 0;

    public BaseRenderer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Takes the visible x range of the chart; the granularity (entries between two labels) is
     * used by the axis renderers to align the first index.
     */
    public void applyGranularity(AxisScale scale, int granularity) {
        int low = scale.getLowestVisibleXIndex();
        int high = scale.getHighestVisibleXIndex();
        minIndex = Math.max(low, 0);
        maxIndex = Math.max(high, minIndex);
    }

    /**
     * True if the x index lies between min and max, both included.
     */
    protected boolean isInBoundsX(int xIndex, int min, float max) {
        return xIndex >= min && xIndex <= max;
    }
}
