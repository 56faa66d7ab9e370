package com.alnobex.corechart.data;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.Sample;

import java.util.ArrayList;
import java.util.List;

/**
 * Baseclass that may represent the over all data that is represented
 * inside the chart.
 *
 */
public abstract class ChartData<T extends ChartDataSet<? extends Entry>> {

    protected boolean visible;

    protected float minX = 0f;
    protected float minY = 0f;
    protected float maxX = 0f;
    protected float maxY = 0f;
    protected float minRight = 0f;
    protected float maxRight = 0f;
    private float sumLength = 0f;
    private int labelCount = 0;
    protected int lowIndex = 0;
    protected int highIndex = 0;
    private float averageLength = 0f;
    protected List<DataPoint> entries;
    protected T dataSet;

    public ChartData() {
        this.entries = new ArrayList<DataPoint>();
    }

    /**
     * Bounds are computed straight away. The list must be non-null, because calcAverageLength
     * reads its size.
     */
    public ChartData(List<DataPoint> entries, T dataSet) {
        this.entries = entries;
        this.dataSet = dataSet;
        calcMinMax();

    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Performs all necessary recalculations needed when the contained data has changed.
     */
    protected void calcMinMax() {
        checkDataSet();
        // Reuses the range from the last calcMinMax(start, end) call; both indices start at 0.
        calcMinMax(lowIndex, highIndex);
        calcSumLength();
        calcLabelCount();
        calcAverageLength();
    }

    private void calcAverageLength() {
        // An empty list gives 1 instead of dividing by zero.
        if (entries.size() <= 0) {
            averageLength = 1f;
            return;
        }
        // The sum starts at 1, so the result is (1 + total label length) / count. Labels of length
        // 4, 5 and 6 give 16 / 3, about 5.33.
        float average = 1f;
        for (int i = 0; i < entries.size(); i++) {
            // Every entry must have a non-null label.
            average += entries.get(i).label.length();
        }
        averageLength = average / entries.size();
    }

    private void checkDataSet() {
        if (dataSet == null)
            return;
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    /**
     * With no data set only minX and minY are reset; the other bounds keep their previous values.
     */
    public void calcMinMax(int start, int end) {
        if (dataSet == null) {
            minX = 0f;
            minY = 0f;
        } else {
            lowIndex = start;
            highIndex = end;
            minY = Float.MAX_VALUE;
            minX = -Float.MAX_VALUE;

            dataSet.calcMinMax(start, end);

            if (dataSet.getYMin() < minY)
                minY = dataSet.getYMin();
            if (dataSet.getYMax() > minX)
                minX = dataSet.getYMax();
            if (minY == Float.MAX_VALUE) {
                minY = 0f;
                minX = 0f;
            }

            // getLeftDataSet and getRightDataSet both return the single dataSet. So when it is
            // non-null both branches run, and syncBounds leaves the values unchanged.
            T leftset = getLeftDataSet();

            if (leftset != null) {
                maxX = leftset.getYMax();
                maxY = leftset.getYMin();
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                    if (dataSet.getYMin() < maxY)
                        maxY = dataSet.getYMin();
                    if (dataSet.getYMax() > maxX)
                        maxX = dataSet.getYMax();
                }
            }

            T rightset = getRightDataSet();

            if (rightset != null) {
                maxRight = rightset.getExtraMax();
                minRight = rightset.getExtraMin();

                if (dataSet.getExtraMin() < minRight)
                    minRight = dataSet.getExtraMin();
                if (dataSet.getExtraMax() > maxRight)
                    maxRight = dataSet.getExtraMax();
            }

            // in case there is no left or right dataset, copy the other side's values
            syncBounds(leftset, rightset);
        }
    }

    protected void calcSumLength() {
        sumLength = 0f;
        // no chart data available, return
        if (dataSet == null)
            return;
        // Only the magnitude of the data set's sum is kept.
        sumLength += Math.abs(dataSet.getAbsSum());
    }

    protected void calcLabelCount() {
        labelCount = 0;
        // no chart data available, return
        if (dataSet == null)
            return;
        labelCount = 0 + dataSet.getEntryCount();
    }

    /**
     * Returns the minimum y-value of the data set.
     *
     * @return
     */
    public float getYMin() {
        return minY;
    }

    /**
     * Returns the minimum y-value for the specified axis.
     *
     * @param axis
     * @return
     */

    public float getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT)
            return maxY;
        else
            return minRight;
    }

    /**
     * Returns the maximum y-value of the data set.
     *
     * @return
     */
    public float getXMin() {
        return minX;
    }

    /**
     * Returns the maximum y-value for the specified axis.
     *
     * @param axis
     * @return
     */
    public float getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT)
            return maxX;
        else
            return maxRight;
    }

    public float getAverageLength() {
        return averageLength;
    }

    public float getSumLength() {
        return sumLength;
    }

    /**
     * Returns the number of entries of the data set.
     *
     * @return
     */
    public int getLabelCount() {
        return labelCount;
    }

    public List<DataPoint> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void addEntry(DataPoint e) {
        // Running average that halves at each step. From 4, a new label of length 8 gives 6. The
        // newest label weighs as much as all earlier ones together.
        averageLength = (averageLength + e.label.length()) / 2f;
        entries.add(e);
    }

    public T getDataSet() {
        return dataSet;
    }

    /**
     * Returns the entry of the data set at the index held by the given sample.
     *
     * @param sample a sample object holding the index into the data set
     * @return the entry at that index
     */

    public Entry getEntryForSample(Sample sample) {
        // Requires a non-null data set; otherwise this throws a NullPointerException.
        return dataSet.getEntryForXIndex(sample.getIndex());
    }

    private void syncBounds(T leftSet, T rightSet) {
        if (leftSet == null) {
            maxX = maxRight;
            maxY = minRight;
        } else if (rightSet == null) {
            maxRight = maxX;
            minRight = maxY;
        }
    }

    public T getLeftDataSet() {
        if (dataSet != null) {
            return dataSet;
        }
        return null;
    }

    public T getRightDataSet() {
        if (dataSet != null) {
            return dataSet;
        }
        return null;
    }

    /**
     * if set to true, value highlighting is enabled
     */
    public void setHighlightEnabled(boolean enabled) {
        // Requires a non-null data set.
        dataSet.setHighlightVisible(enabled);
    }

    /**
     * @return true if value highlighting is enabled for the data set, false if not
     */
    public boolean isHighlightEnabled() {
        return dataSet.isHighlightVisible();
    }
}
