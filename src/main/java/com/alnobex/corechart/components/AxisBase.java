package com.alnobex.corechart.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.alnobex.corechart.utils.Utils2;

/**
 * Settings shared by the x- and y-axis: text, grid and axis-line style, the label count and the
 * computed label values. Text size and offsets are held in pixels; their setters take dp.
 */
public abstract class AxisBase {

    /** computed label values and how many of them are used */
    public float[] entries = new float[]{};
    public int entryCount;
    /** decimals the label values need */
    public int decimals;

    /** draw order of the data set shown, which picks the label layout */
    public int mode;
    /** share of the content height used by the price band; 1 uses the whole height */
    public float scaleFactor = 1f;
    public boolean labelsEnabled = true;
    public boolean drawLabels = true;

    protected boolean enabled = true;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean showLastLabel = true;

    protected int textColor = Color.BLACK;
    protected float textSize = Utils2.dpToPx(10f);
    protected Typeface typeface = null;

    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected DashPathEffect gridDashPathEffect = null;

    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;

    protected int labelCount = 6;
    protected float labelOffset = Utils2.dpToPx(5f);
    protected float labelYOffset = 0f;
    protected float axisScale = 1f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isShowLastLabel() {
        return showLastLabel;
    }

    public void setShowLastLabel(boolean show) {
        this.showLastLabel = show;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** text size in dp, clamped to 6..24 */
    public void setTextSize(float size) {
        if (size > 24f)
            size = 24f;
        if (size < 6f)
            size = 6f;
        textSize = Utils2.dpToPx(size);
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** width in dp */
    public void setGridLineWidth(float width) {
        gridLineWidth = Utils2.dpToPx(width);
    }

    /**
     * Dashes the grid lines; the lengths are in pixels.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableGridDashedLine() {
        gridDashPathEffect = null;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** width in dp */
    public void setAxisLineWidth(float width) {
        axisLineWidth = Utils2.dpToPx(width);
    }

    /** sets both the grid and the axis line width, in dp */
    public void setLineWidth(float width) {
        setGridLineWidth(width);
        setAxisLineWidth(width);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        labelCount = count < 0 ? 0 : count;
    }

    /** gap between the labels and the content, in pixels */
    public float getLabelOffset() {
        return labelOffset;
    }

    /** gap in dp */
    public void setLabelOffset(float offset) {
        labelOffset = Utils2.dpToPx(offset);
    }

    public float getLabelYOffset() {
        return labelYOffset;
    }

    public void setLabelYOffset(float offset) {
        labelYOffset = Utils2.dpToPx(offset);
    }

    /** factor the label text size is scaled by */
    public void setAxisScale(float scale) {
        axisScale = scale;
    }

    public float getAxisScale() {
        return axisScale;
    }

    /** smallest step between two labels, in axis values */
    protected float granularity = 1f;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }
}
