// Stand-in for MPAndroidChart's LineDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A labelled line of entries (kept in x order) with its colour, width, highlight line, value text and price
 * decimals.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private static final Comparator<Entry> BY_X = new Comparator<Entry>() {
        @Override
        public int compare(Entry a, Entry b) {
            return Float.compare(a.getX(), b.getX());
        }
    };

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float[] dashedHighlightLine;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private int digits = -1;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
        calcMinMax();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public Entry getEntryForXValue(float xValue, float closestToY) {
        Entry nearest = null;
        for (Entry entry : entries) {
            if (nearest == null || Math.abs(entry.getX() - xValue) < Math.abs(nearest.getX() - xValue)) {
                nearest = entry;
            }
        }
        return nearest;
    }

    @Override
    public void addEntry(Entry entry) {
        entries.add(entry);
        Collections.sort(entries, BY_X);
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        Collections.sort(entries, BY_X);
        if (entries.isEmpty()) {
            xMin = xMax = yMin = yMax = 0;
            return;
        }
        xMin = entries.get(0).getX();
        xMax = entries.get(entries.size() - 1).getX();
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public Mode getMode() {
        return Mode.LINEAR;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.LEFT;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public int getDigits() {
        return digits;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    /** The highlight line is drawn dashed: dash length, gap and phase in dp. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashedHighlightLine = new float[]{lineLength, spaceLength, phase};
    }

    @Override
    public boolean isDashedHighlightLineEnabled() {
        return dashedHighlightLine != null;
    }

    @Override
    public float[] getDashedHighlightLine() {
        return dashedHighlightLine;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public String getFormattedValue(Entry entry) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(entry.getY(), entry) : String.valueOf(entry.getY());
    }
}
