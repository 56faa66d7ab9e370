package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CloseEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Close price as a line. Types 208 and 209 draw the close set by setType (a close entry) in the
 * lower pane; the chart types 204 to 206 draw the candles' close over the price band.
 */
public class CloseLineRenderer extends IndicatorPaneRenderer {

    public CloseLineRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    private boolean inPane() {
        return type == 208 || type == 209;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected String getLineLabel(int i) {
        return "";
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (inPane()) {
            if (!(e.getEntry() instanceof CloseEntry)) {
                return null;
            }
            return new float[]{((CloseEntry) e.getEntry()).getClose2()};
        }
        return new float[]{e.getClose()};
    }

    @Override
    protected int[] getLineColors(CandleDataSet set) {
        return new int[]{set.lineColor};
    }

    @Override
    public void drawData(Canvas c) {
        if (chart.getCandleData() == null) {
            return;
        }
        if (inPane()) {
            super.drawData(c);
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        if (colors == null) {
            initBuffers();
        }
        drawLines(c, chart, set, this, 1, colors, YAxis.AxisDependency.LEFT, 403);
    }

    @Override
    public void drawGridLines(Canvas c) {
        if (inPane()) {
            super.drawGridLines(c);
        }
    }
}
