package com.alnobex.corechart.data;

import android.graphics.Color;

import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartDataSet<T extends Entry> {
    public float barSpace = 0.85f;

    public boolean visible;

    protected int drawOrder;

    /**
     * the colors used for this DataSet
     */
    protected List<Integer> colors = null;
    protected int drawIndex;

    /**
     * this list holds the Entry objects of the DataSet
     */
    protected List<T> entries = null;

    /**
     * this list holds the Entry objects of the DataSet filtered
     */
    protected List<T> filteredEntries = null;

    /**
     * maximum y-value in this DataSet
     */
    protected float yMax = 0.0f;

    /**
     * minimum y-value in this DataSet
     */
    protected float yMin = 0.0f;

    protected float minOffset = 0.0f;
    protected float maxOffset = 0.0f;

    protected float extraMin = 0.0f;
    protected float extraMax = 0.0f;

    /**
     * the sum of all y-values inside this DataSet
     */
    private float absSum = 0.0f;

    public int startIndex = 0;
    protected int endIndex = 0;

    /**
     * if true, this DataSet is enabled
     */
    private boolean enabled = true;


    public boolean labelsEnabled = true;

    public String xLabels[] = {"00:00:00", "06:00:00", "12:00:00", "18:00:00", "24:00:00"};

    /**
     * Five (x, 0) pairs, one per xLabels entry, with x in seconds from midnight: 6 * 60 * 60 =
     * 21600 for "06:00:00".
     */
    public float[] xValues = {0, 0, 6 * 60 * 60, 0, 12 * 60 * 60, 0, 18 * 60 * 60, 0, 24 * 60 * 60, 0};

    public String labels[] = new String[]{};

    public float[] yValues = new float[]{};

    public int maxVisibleCount = 1000;

    public boolean valuesEnabled = true;

    protected AxisDependency axisDependency = AxisDependency.LEFT;

    protected boolean highlightVisible = true;

    protected boolean highlightEnabled = true;

    /**
     * custom value formatter, null if the default one is used
     */
    protected ValueFormatter valueFormatter;

    public boolean interactive = true;

    private float radius;

    /**
     * creates a new DataSet object with the given values (entries) it
     * represents.
     *
     * @param entries
     */
    public ChartDataSet(List<T> entries) {
        // A null list becomes an empty list, so entries is never null after construction.
        this.entries = entries;
        if (this.entries == null)
        {
            this.entries = new ArrayList<T>();
        }

        // default color
        colors = new ArrayList<Integer>();
        colors.add(Color.rgb(140, 234, 255));

        // Both indices are still 0 here, and calcMinMax treats an end of 0 as the last entry, so
        // this covers the whole list.
        calcMinMax(startIndex, endIndex);
        calcAbsSum();
    }

    public ChartDataSet(List<T> entries, float radius) {
        this.entries = entries;
        if (this.entries == null)
        {
            this.entries = new ArrayList<T>();
        }

        // default color
        colors = new ArrayList<Integer>();
        colors.add(Color.rgb(140, 234, 255));
        this.radius = radius;

        calcMinMax(startIndex, endIndex);
        calcAbsSum();
    }

    public float getMinOffset(){
        return minOffset;
    }

    public float getMaxOffset(){
        return maxOffset;
    }

    public float getExtraMin() {
        return extraMin;
    }

    public float getExtraMax() {
        return extraMax;
    }

    public int getDrawOrder() {
        return drawOrder;
    }

    public void setDrawOrder(int drawOrder) {
        this.drawOrder = drawOrder;
    }

    public int getDrawIndex() {
        return drawIndex;
    }

    public void setDrawIndex(int drawIndex) {
        this.drawIndex = drawIndex;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * performs recalculation of the needed DataSet metrics
     */
    public void recalcMinMax() {
        // Reuses the stored range; an endIndex of 0 again widens to the full list, while absSum
        // always covers every entry.
        calcMinMax(startIndex, endIndex);
        calcAbsSum();
    }

    /**
     * calculates the minimum and maximum y-values and extra values
     * (yMin, yMax, extraMin, extraMax) within the given range.
     */
    protected void calcMinMax(int start, int end) {
        // On an empty list yMin, yMax and the stored range keep their previous values.
        if (entries.size() == 0) // if empty
            return;
        // An end of 0, or one past the entries (a longer first series), means through the last
        // entry, so a range ending at index 0 cannot be requested.
        if (end == 0 || end >= entries.size())
            end = entries.size() - 1;

        // The resolved range is saved so recalcMinMax can repeat it.
        startIndex = start;
        endIndex = end;

        extraMin = Float.MAX_VALUE;
        extraMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;

        yMax = -Float.MAX_VALUE;

        for (int i = start; i <= end; i++) {

            T e = entries.get(i);

            // Null entries and NaN values do not count toward yMin/yMax.
            if (e != null && !Float.isNaN(e.getVal())) {

                if (e.getVal() < yMin)
                    yMin = e.getVal();

                if (e.getVal() > yMax)
                    yMax = e.getVal();
            }

            if (e != null && e.getExtraLeftValues() != null) {
                for (float value : e.getExtraValues()) {
                    if (value < extraMin) {
                        extraMin = value;
                    }
                    if (value > extraMax) {
                        extraMax = value;
                    }
                }
            }

        }
        // No usable value in range: both bounds report 0 instead of the sentinels.
        if (yMin == Float.MAX_VALUE) {
            yMin = 0.f;
            yMax = 0.f;
        }
        // No extra values were seen: both extra bounds fall back to 0.
        if (extraMin == Float.MAX_VALUE) {
            extraMin = 0.f;
            extraMax = 0.f;
        }
    }

    private void calcAbsSum() {
        // Sums absolute values over all entries, ignoring startIndex/endIndex; values 3 and -2
        // give 5.
        absSum = 0.f;
        for (int i = 0; i < entries.size(); i++) {

            T e = entries.get(i);

            if (e != null)
                absSum += Math.abs(e.getVal());
        }
    }

    /**
     * Returns the number of entries this DataSet holds.
     *
     * @return
     */
    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Returns the entry object found for the given x-index in the DataSet.
     *
     * @param x
     * @return
     */
    public T getEntryForXIndex(int x) {

        // Null only for an empty list; without an exact match this returns the entry at the last
        // probed index.
        int index = getEntryIndex(x);
        if (index > -1)
            return entries.get(index);
        return null;
    }

    /**
     * Returns the first entry that is located at the given xIndex in the array
     * of values to draw. If no entry matches, the last probed index is
     * returned (-1 if the DataSet is empty).
     *
     * @param xIndex
     * @return
     */
    public int getEntryIndex(int xIndex) {

        // Binary search; entries must be sorted by ascending x-index.
        int low = 0, high = entries.size() - 1, m = -1;

        while (low <= high) {

            m = (high + low) / 2;

            if (xIndex == entries.get(m).getXIndex()) {
                // Step back so the first of several entries sharing this x-index is returned.
                while (m > 0 && entries.get(m - 1).getXIndex() == xIndex)
                    m--;

                return m;
            }

            if (xIndex > entries.get(m).getXIndex())
                low = m + 1;
            else
                high = m - 1;
        }

        // No exact match: x-indices [0, 2, 4] with xIndex 3 probe 1 then 2, so 2 (the entry at 4)
        // is returned.
        return m;
    }

    /**
     * Returns the entries of this DataSet.
     *
     * @return
     */
    public List<T> getEntries() {
        return entries;
    }

    public void setFilteredEntries(List<T> entries) {
        filteredEntries = entries;
    }

    public List<T> getFilteredEntries() {
        return filteredEntries;
    }

    /**
     * the summed values (the combinations of all yVals).
     *
     * @return
     */
    public float getAbsSum() {
        return absSum;
    }

    /**
     * Returns the minimum y-value this DataSet holds
     *
     * @return
     */
    public float getYMin() {
        return yMin;
    }

    /**
     * Returns the maximum y-value this DataSet holds
     *
     * @return
     */
    public float getYMax() {
        return yMax;
    }

    /**
     * Returns the total number of y-values this DataSet represents
     *
     * @return
     */
    public int getSize() {
        return entries.size();
    }

    public int getFilteredCount() {
        if (null == filteredEntries)
            return 0;

        return filteredEntries.size();
    }

    /**
     * Returns true if this DataSet is enabled.
     *
     * @return
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisDependency(AxisDependency dependency) {
        axisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /**
     * Adds an Entry to the DataSet dynamically.
     * Entries are added to the end of the list.
     * This will also update the current minimum and maximum
     * values of the DataSet and the value-sum.
     * <p>
     * if you tries to add null, nothing is added.
     *
     * @param e
     */
    public void addEntry(Entry e) {
        if (e == null) {
            return;

        }
        float val = e.getVal();

        if (entries == null) {
            entries = new ArrayList<T>();
        }

        // The first entry seeds both bounds, replacing whatever the empty-list state held.
        if (entries.size() == 0) {
            yMax = val;
            yMin = val;
        } else {
            if (yMax < val)
                yMax = val;
            if (yMin > val)
                yMin = val;
        }

        // Adds the absolute value; extras and the stored range are untouched, and the raw List cast
        // below accepts any Entry, not only T.
        absSum += Math.abs(val);

        ((List) entries).add(e);
    }

    public int getDefaultColor() {
        // Constructors always add one color, so index 0 exists unless colors is later emptied.
        return colors.get(0);
    }

    /**
     * Returns true if highlighting of values is visible, false if not
     *
     * @return
     */
    public boolean isHighlightVisible() {
        return highlightVisible;
    }

    /**
     * Sets whether highlighting of values is visible.
     *
     * @param enabled
     */
    public void setHighlightVisible(boolean enabled) {
        highlightVisible = enabled;
    }

    /**
     * Returns the index of the given entry in the entries, or -1 if it is
     * not found.
     */
    public int indexOf(Entry e) {
        // Matching uses equalTo; e must be non-null.
        for (int i = 0; i < entries.size(); i++)
            if (e.equalTo(entries.get(i)))
                return i;

        return -1;
    }

    public void setValueFormatter(ValueFormatter f) {
        // A null formatter is ignored, so once set a formatter cannot be cleared back to null.
        if (f == null)
            return;
        else
            valueFormatter = f;
    }

    /**
     * returns true if no formatter or the default formatter has been set for
     * the dataset
     *
     * @return
     */
    public boolean hasDefaultFormatter() {

        // Both no formatter and a DecimalValueFormatter count as the default.
        if (valueFormatter == null)
            return true;
        else if (valueFormatter instanceof DecimalValueFormatter)
            return true;
        else
            return false;
    }

}
