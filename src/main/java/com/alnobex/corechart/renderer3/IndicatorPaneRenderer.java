package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Lines of an indicator in the lower pane of a K-line chart (right axis, mode 402), with a legend
 * of the values at the highlighted entry or, without a highlight, at the last visible one.
 * Overlay indicators override the axis, mode and legend position to draw over the price band.
 */
public abstract class IndicatorPaneRenderer extends ChartRenderer implements ChartRenderer.LineValues {

    protected CandleChart chart;

    /** colours of the lines, taken from the data set before every frame */
    protected int[] colors;

    public IndicatorPaneRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(animationPhase, viewPortHandler, type);
        this.chart = chart;
    }

    /** legend title, e.g. "KDJ(9,3,3)" */
    protected abstract String getTitle();

    /** label of line i in the legend, e.g. "K:" */
    protected abstract String getLineLabel(int i);

    protected abstract int getLineCount();

    /** axis whose range the values are drawn in */
    protected YAxis.AxisDependency getAxis() {
        return YAxis.AxisDependency.RIGHT;
    }

    /** transformer mode: 402 lower pane, 401 price band of a K-line chart */
    protected int getMode() {
        return 402;
    }

    /** baseline of the legend */
    protected float getLegendY(CandleDataSet set) {
        return paneLegendY(chart, set);
    }

    @Override
    public void initBuffers() {
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null) {
            colors = LINE_COLORS;
            return;
        }
        colors = getLineColors(chart.getCandleData().getDataSet());
    }

    /**
     * Colours of the lines: in the lower pane the data set's indicator line colours 1 to 3 (the
     * screen sets them after it picks the indicator, so they are read before every frame).
     */
    protected int[] getLineColors(CandleDataSet set) {
        return new int[]{set.getBarSpaceValue(), set.getRotation(), set.getOffset()};
    }

    @Override
    public void drawData(Canvas c) {
        if (chart.getCandleData() == null) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        colors = getLineColors(set);
        drawLines(c, chart, set, this, getLineCount(), colors, getAxis(), getMode());
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        if (indices == null || indices.length == 0 || chart.getCandleData() == null) {
            return;
        }
        drawLegendAt(c, indices[0].getIndex());
    }

    @Override
    public void drawExtraLayers(Canvas c) {
        if (chart.getCandleData() == null) {
            return;
        }
        drawLegendAt(c, chart.getHighestVisibleXIndex());
    }

    @Override
    public void drawGridLines(Canvas c) {
        if (chart.getCandleData() == null) {
            return;
        }
        drawPaneGrid(c, chart, chart.getCandleData().getDataSet());
    }

    /**
     * Legend with the values of the entry at the x index; the labels stay empty where it has no
     * value yet.
     */
    protected void drawLegendAt(Canvas c, int xIndex) {
        CandleDataSet set = chart.getCandleData().getDataSet();
        if (set == null) {
            return;
        }
        colors = getLineColors(set);
        CandleEntry e = set.getEntryForXIndex(xIndex);
        float[] v = (e == null || e.getXIndex() != xIndex) ? null : valuesAt(e);
        int digits = valueDigits(chart, set);
        String[] texts = new String[getLineCount()];
        for (int i = 0; i < texts.length; i++) {
            String value = (v == null || v.length <= i || Float.isNaN(v[i])) ? "" : Utils2.formatFloat(v[i], digits);
            texts[i] = getLineLabel(i) + value;
        }
        drawLegend(c, chart, getLegendY(set), getTitle(), set.getMaxVisibleCount(), texts, colors);
    }
}
