package com.alnobex.corechart.components;

import android.graphics.Paint;
import android.graphics.RectF;

import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueFormatter;

/**
 * A y-axis of a chart: its range (min, max), the label values computed by its renderer and how the
 * labels and grid lines are drawn.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum LabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /** range shown, set by the chart from its data */
    public float min = 0f;
    public float max = 0f;
    public float range = 0f;
    /** largest data value before spacing is added */
    public float dataMax = 0f;
    /** reference value the labels are coloured and given in percent against (previous close) */
    public float baseValue = 0f;
    /** when not 0, used as the top label value instead of max */
    public float customMin = 0f;
    /** draws the zero label left of the chart in mode 206 */
    public boolean showZero = false;
    /** set when a gesture ends so the labels are laid out again */
    public boolean resetOnRelease = true;

    private final AxisDependency axisDependency;
    private LabelPosition position = LabelPosition.OUTSIDE_CHART;

    private boolean startAtZero = true;
    private boolean inverted = false;
    private boolean invertedOffset = false;
    private boolean drawMinMaxOnly = false;
    private boolean drawRight = true;
    private boolean dirty = true;
    private int labelMode = 302;

    /** space above and below the data in percent of the range */
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    private float customAxisMax = Float.NaN;
    private float customAxisMin = Float.NaN;

    /** required label width, cached by computeAxis */
    private float requiredWidth = 0f;

    private ValueFormatter formatter;

    /** data set whose rise and fall colours the labels take */
    private CandleDataSet reference;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        this.axisDependency = position;
        startAtZero = position == AxisDependency.RIGHT; // a left (price) axis frames its data unless told; a right one starts at 0 as before
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public LabelPosition getLabelPosition() {
        return position;
    }

    public void setPosition(LabelPosition pos) {
        position = pos;
        dirty = true;
    }

    public boolean isStartFromZero() {
        return startAtZero;
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isInvertedOffset() {
        return invertedOffset;
    }

    public boolean isDrawMinMaxOnly() {
        return drawMinMaxOnly;
    }

    /** true: the labels are the two extremes (min and max) only */
    public void setDrawExtremeLabels(boolean enabled) {
        drawMinMaxOnly = enabled;
    }

    /** true while the right-hand column of percent labels is drawn (modes 201 and 211) */
    public boolean isDrawRight() {
        return drawRight;
    }

    /** an enabled axis whose labels are drawn */
    public boolean isVisible() {
        return enabled && drawLabels;
    }

    /** 301: labels inside the content, the offsets come from the data set; 302: outside */
    public void setLabelMode(int mode) {
        labelMode = mode;
    }

    public boolean isDrawLabelsInside() {
        return labelMode == 301;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** space below the data in percent */
    public void setMinSpace(float percent) {
        spaceBottom = percent;
    }

    /** space above the data in percent */
    public void setMaxSpace(float percent) {
        spaceTop = percent;
    }

    public float getCustomMax() {
        return customAxisMax;
    }

    public float getCustomMin() {
        return customAxisMin;
    }

    public void setValueFormatter(ValueFormatter f) {
        formatter = f;
        dirty = true;
    }

    /**
     * The formatter set, else one with the decimals the label step needs.
     */
    public ValueFormatter getFormatter() {
        if (formatter == null) {
            return new DecimalValueFormatter(decimals);
        }
        return formatter;
    }

    public void setDataSet(CandleDataSet dataSet) {
        reference = dataSet;
    }

    public CandleDataSet getReference() {
        return reference;
    }

    /** formatted label value at the given index */
    public String getLabelText(int index) {
        if (index < 0 || index >= entries.length)
            return "";
        return getFormatter().format(entries[index]);
    }

    /**
     * Change of the label value at the index against baseValue in percent, e.g. 101 against 100
     * gives "1.00%".
     */
    public String getFormattedValue(int index) {
        if (index < 0 || index >= entries.length)
            return "";
        if (baseValue == 0f)
            return "0.00%";
        float percent = (entries[index] - baseValue) / baseValue * 100f;
        String text = Utils2.formatFloat(percent, 2);
        if ("-0.00".equals(text))
            text = "0.00";
        return text + "%";
    }

    /** width of the longest label text with the given paint */
    public float measureLabelWidth(Paint p) {
        p.setTextSize(textSize);
        float width = 0f;
        for (int i = 0; i < entryCount && i < entries.length; i++) {
            width = Math.max(width, p.measureText(getLabelText(i)));
        }
        if (width == 0f) {
            width = p.measureText(getFormatter().format(max));
        }
        return width;
    }

    /** room left of the content for labels drawn outside on the left; 0 otherwise */
    public float calcOffset(Paint p) {
        if (!enabled || !drawLabels || position != LabelPosition.OUTSIDE_CHART
                || axisDependency != AxisDependency.LEFT)
            return 0f;
        return measureLabelWidth(p) + labelOffset * 2f;
    }

    /** room for the labels wherever they are placed */
    public float calcInvertedOffset(Paint p) {
        if (!enabled || !drawLabels)
            return 0f;
        return measureLabelWidth(p) + labelOffset * 2f;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Lays the axis out again after a setting changed: the label width is measured anew.
     */
    public void computeAxis(RectF chartBounds) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        requiredWidth = measureLabelWidth(p);
        if (chartBounds != null && requiredWidth > chartBounds.width() / 2f) {
            requiredWidth = chartBounds.width() / 2f;
        }
        dirty = false;
    }

    public float getRequiredWidth() {
        return requiredWidth;
    }

    @Override
    public void setLabelCount(int count) {
        super.setLabelCount(count);
        dirty = true;
    }

    /** draw a line at the zero value */
    private boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }
}
