package com.alnobex.corechart.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer3.CandleStickRenderer;

import java.util.List;

/**
 * K-line and time-share chart: candles (or the price line) in the price band, the indicator
 * renderers of its CandleStickRenderer, and the lines the user drew over it.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> implements CandleChart {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        renderer = new CandleStickRenderer(this, animationPhase, viewPortHandler);
    }

    @Override
    public CandleData getCandleData() {
        return data;
    }

    /**
     * The lines the user drew, drawn over a K-line chart.
     */
    public void setKlineData(List<KDrawLineData> lines) {
        ((CandleStickRenderer) renderer).setKLineData(lines);
        invalidate();
    }

    /**
     * Zooms out fully and drops highlights and the visible-range cache, e.g. before new data.
     */
    public void resetChart() {
        viewPortHandler.setScale(1f, 1f);
        reset();
        invalidate();
    }
}
