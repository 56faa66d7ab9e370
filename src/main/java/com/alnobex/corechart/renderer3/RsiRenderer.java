package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.RsiEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * The two RSI lines of the lower pane; the first entry has none.
 */
public class RsiRenderer extends IndicatorPaneRenderer {

    public RsiRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "RSI(" + ChartConstants.POINT_RADIUS + "," + ChartConstants.LABEL_PADDING + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return "RSI" + (i + 1) + ":";
    }

    @Override
    protected int getLineCount() {
        return 2;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getEntry() instanceof RsiEntry) || e.getXIndex() < 1) {
            return null;
        }
        RsiEntry r = (RsiEntry) e.getEntry();
        return new float[]{r.getRsi1(), r.getRsi2()};
    }
}
