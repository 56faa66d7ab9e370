package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.builder.ChartConfigurator;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.data.CommonDataSet3;
import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Column chart (type 213) of the data charts: one column per entry from zero to its value, or,
 * for accumulated entries, the entry's items stacked (positive items upwards, negative ones
 * downwards) in the items' own colours. The highlight is a vertical line through the column.
 */
public class LineChartRenderer extends ChartRenderer2 {

    protected ChartDataProvider chart;
    protected ChartConfigurator.ChartSettings settings;

    private float maxBarWidth;

    /** pixel x of each column's centre, from the last drawData */
    private float[] centers = new float[0];

    public LineChartRenderer(ChartDataProvider chart, AnimationPhase phase, ViewPortHandler viewPortHandler) {
        super(phase, viewPortHandler);
        this.chart = chart;
        this.settings = chart.getParameter();
        maxBarWidth = Utils2.dpToPx(12f);
    }

    @Override
    public void prepare() {
        CombinedDataSet data = chart.getCandleData();
        centers = new float[data == null ? 0 : data.getEntries().size()];
    }

    @Override
    public void drawData(Canvas c) {
        CombinedDataSet data = chart.getCandleData();
        if (data == null || data.getDataSet() == null) {
            return;
        }
        CommonDataSet3 dataSet = data.getDataSet();
        List<GCommonEntry> entries = dataSet.getEntries();
        List<DataPoint> points = data.getEntries();
        int count = Math.min(entries.size(), points.size());
        if (centers.length < count) {
            centers = new float[count];
        }
        if (count == 0) {
            return;
        }
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        float barWidth = Math.min(chart.getContentRect().width() / count * 0.55f, maxBarWidth);
        float phaseY = dataProvider.getPhaseY();
        float[] zero = new float[]{0f, 0f};
        trans.toPixels(zero);
        fillPaint.setStyle(Paint.Style.FILL);
        float[] pt = new float[2];
        for (int i = 0; i < count; i++) {
            pt[0] = points.get(i).value;
            pt[1] = 0f;
            trans.toPixels(pt);
            centers[i] = pt[0];
            float left = pt[0] - barWidth / 2f;
            float right = pt[0] + barWidth / 2f;
            GCommonEntry e = entries.get(i);
            List<DataAccItemModel> items = e instanceof DataAccumulateEntry ? ((DataAccumulateEntry) e).getItemData() : null;
            if (items == null || items.isEmpty()) {
                fillPaint.setColor(settings.primaryColor);
                pt[1] = e.getVal() * phaseY;
                trans.toPixels(pt);
                c.drawRect(left, Math.min(pt[1], zero[1]), right, Math.max(pt[1], zero[1]), fillPaint);
                continue;
            }
            // stack the items from zero: positive ones upwards, negative ones downwards
            float up = 0f, down = 0f;
            for (DataAccItemModel item : items) {
                if (item == null) {
                    continue;
                }
                float value = item.yfloat != 0f ? item.yfloat : (float) Utils2.toDouble(item.y);
                float from = value >= 0 ? up : down;
                float to = from + value;
                if (value >= 0) {
                    up = to;
                } else {
                    down = to;
                }
                float[] seg = new float[]{0f, from * phaseY, 0f, to * phaseY};
                trans.toPixels(seg);
                fillPaint.setColor(itemColor(item));
                c.drawRect(left, Math.min(seg[1], seg[3]), right, Math.max(seg[1], seg[3]), fillPaint);
            }
        }
    }

    /** the item's colour for the current theme, else its colour field */
    private int itemColor(DataAccItemModel item) {
        String text = settings.nightMode ? item.nightTimeNotClickColor : item.dayTimeNotClickColor;
        if (!TextUtils.isEmpty(text)) {
            try {
                return Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                return item.color;
            }
        }
        return item.color;
    }

    @Override
    public void drawHighlight(Canvas c, Sample[] indices) {
        CombinedDataSet data = chart.getCandleData();
        if (indices == null || indices.length == 0 || data == null || data.getDataSet() == null) {
            return;
        }
        int index = indices[0].getIndex();
        if (index < 0 || index >= centers.length || index >= data.getDataSet().getEntryCount()) {
            return;
        }
        drawColoredLine(c, settings.weightLineColor, centers[index], chart.getContentRect().top,
                centers[index], chart.getContentRect().bottom, settings.strokeWidth);
        if (listener != null) {
            listener.onEntrySelected(data.getDataSet().getEntries().get(index), false, index);
            listener.onValuesSelected(data.getDataSet().getEntries(), index);
        }
    }

    /**
     * The zero line across the content.
     */
    @Override
    public void drawGrid(Canvas c) {
        float[] zero = new float[]{0f, 0f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).toPixels(zero);
        if (zero[1] >= chart.getContentRect().top && zero[1] <= chart.getContentRect().bottom) {
            drawColoredLine(c, settings.gridColor, chart.getContentRect().left, zero[1],
                    chart.getContentRect().right, zero[1], Utils2.dpToPx(0.5f));
        }
    }

    /** the axis renderers of the chart draw the y labels */
    @Override
    public void drawYLabels(Canvas c) {
    }

    /** the axis renderers of the chart draw the axis labels */
    @Override
    public void drawAxisLabels(Canvas c, ValueLabel yAxisInfo) {
    }

    /** the axis renderers of the chart draw the axis lines */
    @Override
    public void drawAxisLines(Canvas c, ValueLabel yAxisInfo) {
    }

    /** columns have no extras */
    @Override
    public void drawExtras(Canvas c) {
    }
}
