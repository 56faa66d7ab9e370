package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.BollingerBandsIndicator;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * BOLL over the price band of a K-line chart: middle, upper and lower band from the first full
 * window on.
 */
public class BollBandRenderer extends IndicatorPaneRenderer {

    public BollBandRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "BOLL(" + ChartConstants.BOTTOM_MARGIN + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return i == 0 ? "MID:" : i == 1 ? "UP:" : "LOW:";
    }

    @Override
    protected int getLineCount() {
        return 3;
    }

    @Override
    protected YAxis.AxisDependency getAxis() {
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    protected int getMode() {
        return 401;
    }

    @Override
    protected float getLegendY(CandleDataSet set) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return chart.getContentRect().top + set.labelSize / 2f + (float) Math.ceil(fm.descent - fm.top) / 2f;
    }

    /** the middle, upper and lower band in the data set's middle, upper and lower line colours */
    @Override
    protected int[] getLineColors(CandleDataSet set) {
        return new int[]{set.getMiddleLineColor(), set.getUpperLineColor(), set.getLowerLineColor()};
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getLeftEntry() instanceof BollingerBandsIndicator) || e.getXIndex() < ChartConstants.BOTTOM_MARGIN - 1) {
            return null;
        }
        BollingerBandsIndicator b = (BollingerBandsIndicator) e.getLeftEntry();
        return new float[]{b.getMiddleBand(), b.getUpperBand(), b.getLowerBand()};
    }

    /**
     * An overlay has no pane of its own to rule; the price band's grid is the axis renderer's.
     */
    @Override
    public void drawGridLines(Canvas c) {
    }
}
