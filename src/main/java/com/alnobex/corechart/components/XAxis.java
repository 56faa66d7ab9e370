package com.alnobex.corechart.components;

import com.alnobex.corechart.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The x-axis: the data points whose labels it shows, or fixed labels at fixed values when
 * labelsEnabled is set, and how many entries lie between two labels.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /** number of entries between two drawn labels, computed from the zoom */
    public int labelCount = 1;
    /** width and height of the widest label, in pixels */
    public float maxLabelWidth = 1f;
    public float labelHeight = 1f;

    /** fixed labels and their x values (pairs x, 0) used when labelsEnabled is set */
    public String[] xLabels = new String[]{};
    public float[] xValues = new float[]{};

    private XAxisPosition position = XAxisPosition.TOP;
    private List<DataPoint> points = new ArrayList<DataPoint>();
    private boolean customLabels = false;
    private float labelScale = 1f;

    public XAxis() {
        labelOffset = 0f;
    }

    /** room before the first and after the last x value, in x values */
    private float spaceMin = 0f;
    private float spaceMax = 0f;

    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    public float getSpaceMax() {
        return spaceMax;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public List<DataPoint> getEntries() {
        return points;
    }

    public void setEntries(List<DataPoint> points) {
        this.points = points == null ? new ArrayList<DataPoint>() : points;
    }

    /** true when the label spacing is set with setLabelCount and not taken from the zoom */
    public boolean isCustomLabels() {
        return customLabels;
    }

    @Override
    public void setLabelCount(int count) {
        super.setLabelCount(count);
        labelCount = count < 1 ? 1 : count;
        customLabels = true;
    }

    /** factor on the computed label spacing */
    public float getLabelScale() {
        return labelScale;
    }

    @Override
    public int getLabelCount() {
        return labelCount;
    }
}
