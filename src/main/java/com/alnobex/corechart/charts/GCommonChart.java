package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alnobex.corechart.builder.ChartConfigurator;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.renderer2.RendererFactory;
import com.alnobex.corechart.renderer3.ChartDataRenderer;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.renderer3.RendererGroup;
import com.alnobex.corechart.renderer3.XAxisLabelRenderer;
import com.alnobex.corechart.renderer3.YAxisRenderer;
import com.alnobex.corechart.utils.Sample;

/**
 * Chart of the data pages (data centre, calendar, trade analysis): columns, lines or highlight
 * lines drawn by the renderers added with addDrawConfig, each with its settings, over plain
 * y-axis labels and three x labels.
 */
public class GCommonChart extends BarLineChartBase<CombinedDataSet> implements ChartDataProvider {

    /** the renderers added with addDrawConfig, drawn in that order */
    private RendererGroup group;

    /** settings of the renderer being created; renderers read them in their constructor */
    private ChartConfigurator.ChartSettings parameter;

    private ChartRenderer2.HighlightListener highlightListener;

    public GCommonChart(Context context) {
        super(context);
    }

    public GCommonChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GCommonChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        group = new RendererGroup(this, animationPhase, viewPortHandler);
        renderer = new GroupRenderer();
        rendererLeftYAxis = new YAxisRenderer(viewPortHandler, axisLeft, leftTransformer);
        rendererXAxis = new XAxisLabelRenderer(viewPortHandler, xAxis, leftTransformer);
    }

    /**
     * Adds the renderer for the chart type (213 columns, 214 bars, 215 lines) with its settings.
     */
    public void addDrawConfig(int chartType, ChartConfigurator.ChartSettings settings) {
        parameter = settings;
        ChartRenderer2 r = RendererFactory.createRenderer(chartType, this, animationPhase, viewPortHandler);
        if (r == null) {
            return;
        }
        r.setListener(highlightListener);
        group.addRenderer(r);
        if (data != null) {
            r.prepare();
        }
    }

    @Override
    public ChartConfigurator.ChartSettings getParameter() {
        return parameter;
    }

    @Override
    public CombinedDataSet getCandleData() {
        return data;
    }

    /**
     * Styles the highlight labels and hears which entry is highlighted.
     */
    public void setDrawHightListener(ChartRenderer2.HighlightListener listener) {
        highlightListener = listener;
        group.setListener(listener);
    }

    /**
     * Zooms out, clears the highlights and lays the data out again.
     */
    public void resetData() {
        viewPortHandler.setScale(1f, 1f);
        reset();
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    /**
     * Hands the chart's frame calls on to the renderers of the group.
     */
    private class GroupRenderer extends ChartDataRenderer {

        GroupRenderer() {
            super(GCommonChart.this.animationPhase, GCommonChart.this.viewPortHandler);
        }

        @Override
        public void initBuffers() {
            group.prepare();
        }

        @Override
        public void prepareAxis(AxisScale scale, int labelCount) {
            super.prepareAxis(scale, labelCount);
            for (ChartRenderer2 r : group.renderers) {
                r.applyGranularity(scale, labelCount);
            }
        }

        @Override
        public void drawData(Canvas c) {
            group.drawData(c);
        }

        @Override
        public void drawHighlighted(Canvas c, Sample[] indices) {
            if (indices == null || indices.length == 0 || !drawHighlight) {
                return;
            }
            group.drawHighlight(c, indices);
        }

        @Override
        public void drawGridLines(Canvas c) {
            group.drawGrid(c);
        }

        @Override
        public void drawExtraLayers(Canvas c) {
            group.drawExtras(c);
        }

    }
}
