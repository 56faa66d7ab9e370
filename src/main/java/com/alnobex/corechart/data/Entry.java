package com.alnobex.corechart.data;

/**
 * One value of a data set at an x index, with an optional data object and two arrays of extra
 * values: the lower-chart values (volume, indicator lines) and the price-chart ("left") values.
 */
public class Entry {

    /** the y value */
    private float val = 0f;

    /** the index on the x-axis */
    private int xIndex = 0;

    /** optional object the caller attaches */
    private Object data = null;

    /** values drawn in the lower chart (volume, indicator lines) */
    private float[] extraValues = new float[0];

    /** values drawn in the price chart (averages, bands, high and low) */
    private float[] extraLeftValues = new float[0];

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public Entry(float val, int xIndex, float[] extraValues) {
        this(val, xIndex);
        setExtraValues(extraValues);
    }

    public Entry(float val, int xIndex, Object data, float[] extraValues) {
        this(val, xIndex, extraValues);
        this.data = data;
    }

    public int getXIndex() {
        return xIndex;
    }

    public void setXIndex(int x) {
        this.xIndex = x;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Never null; a null array is stored as an empty one.
     */
    public float[] getExtraValues() {
        return extraValues;
    }

    public void setExtraValues(float[] values) {
        this.extraValues = values == null ? new float[0] : values;
    }

    public float[] getExtraLeftValues() {
        return extraLeftValues;
    }

    public void setExtraLeftValues(float[] values) {
        this.extraLeftValues = values == null ? new float[0] : values;
    }

    /**
     * Returns a new entry with the same value, x index and data.
     */
    public Entry copy() {
        Entry e = new Entry(val, xIndex, data, extraValues.clone());
        e.setExtraLeftValues(extraLeftValues.clone());
        return e;
    }

    /**
     * True if the given entry has the same x index, value and data object.
     */
    public boolean equalTo(Entry e) {
        if (e == null)
            return false;
        if (e.data != this.data)
            return false;
        if (e.xIndex != this.xIndex)
            return false;
        return Math.abs(e.val - this.val) <= 0.00001f;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val (sum): " + getVal();
    }
}
