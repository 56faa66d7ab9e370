package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.WilliamsRIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Williams %R line of the lower pane, from the first full window on.
 */
public class WrRenderer extends IndicatorPaneRenderer {

    public WrRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "WR(" + ChartConstants.LEGEND_SIZE + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return "WR:";
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getEntry() instanceof WilliamsRIndicator) || e.getXIndex() < ChartConstants.LEGEND_SIZE - 1) {
            return null;
        }
        return new float[]{((WilliamsRIndicator) e.getEntry()).getWilliamsR()};
    }
}
