// Stand-in for MPAndroidChart's ILineDataSet: a line's entries and look.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {

    String getLabel();

    boolean isVisible();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entry whose x is nearest to xValue (null when there is none). */
    Entry getEntryForXValue(float xValue, float closestToY);

    void addEntry(Entry entry);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();

    int getColor();

    float getLineWidth();

    LineDataSet.Mode getMode();

    YAxis.AxisDependency getAxisDependency();

    /** Decimals shown for the set's prices; -1 shows them as stored. */
    int getDigits();

    int getHighLightColor();

    boolean isDashedHighlightLineEnabled();

    float[] getDashedHighlightLine();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();

    String getFormattedValue(Entry entry);
}
