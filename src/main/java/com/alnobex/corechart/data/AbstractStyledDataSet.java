package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.Utils2;
import java.util.List;

/**
 * Drawing switches and line width shared by styled data sets. Every flag defaults to true except
 * vertical highlight and stacking.
 */
public abstract class AbstractStyledDataSet<T extends Entry> extends ChartDataSet<T> {

    protected boolean drawValues = true;

    /** if true, vertical highlight indicator lines are enabled */
    protected boolean drawVerticalHighlightIndicator = false;

    protected boolean drawFilled = true;

    protected boolean drawCircles = true;

    /** -1 equals no index selected */
    protected int highlightIndex = -1;

    protected boolean enabled2 = true;

    private boolean drawIcons = true;
    private boolean stacked = false;
    protected boolean drawBars = true;

    /** the chart may be pulled past its first entry to load older data */
    public boolean loadMoreDragEnabled = true;

    /**
     * Held in pixels. Both constructors overwrite this with 0.5 dp converted to pixels.
     */
    protected float lineWidth = 0.5f;

    public AbstractStyledDataSet(List<T> yVals) {
        super(yVals);
        this.lineWidth = Utils2.dpToPx(0.5f);
    }

    public AbstractStyledDataSet(List<T> points, float strokeWidth) {
        super(points, strokeWidth);
        this.lineWidth = Utils2.dpToPx(0.5f);
    }

    /**
     * Returns whether bars are drawn.
     *
     * @return
     */
    public boolean calcAbsSum() {
        return drawBars;
    }

    public void setDrawBars(boolean drawBars) {
        this.drawBars = drawBars;
    }


    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isEnabled2() {
        return enabled2;
    }

    /**
     * Set to true if this DataSet should be stacked
     *
     * @param enabled True if this DataSet should be stacked
     */
    public void setStacked(boolean enabled) {
        stacked = enabled;
    }

    /**
     * Returns true if this DataSet is stacked.
     *
     * @return True if this DataSet is stacked and false if not
     */
    public boolean isStacked() {
        return stacked;
    }


    /**
     * Writes enabled2, which isEnabled2 reads back.
     */
    public void setEnabled(boolean enabled) {
        this.enabled2 = enabled;
    }


    public boolean isDrawIcons() {
        return drawIcons;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /**
     * No range check: any index, including -1 for none, is stored as given.
     */
    public void setHighlightIndex(int index) {
        highlightIndex = index;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    public void setDrawHighlight(boolean enabled) {
        this.drawVerticalHighlightIndicator = enabled;
    }

    /**
     * Takes dp and stores pixels, so getLineWidth returns pixels, not the value passed here.
     */
    public void setLineWidth(float width) {
        this.lineWidth = Utils2.dpToPx(width);
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isDrawVerticalHighlightIndicator() {
        return drawVerticalHighlightIndicator;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
