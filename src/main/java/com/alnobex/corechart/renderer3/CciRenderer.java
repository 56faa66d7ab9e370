package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CciIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * CCI line of the lower pane, from the first full window on.
 */
public class CciRenderer extends IndicatorPaneRenderer {

    public CciRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "CCI(" + ChartConstants.HEADER_SIZE + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return "CCI:";
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getEntry() instanceof CciIndicator) || e.getXIndex() < ChartConstants.HEADER_SIZE - 1) {
            return null;
        }
        return new float[]{((CciIndicator) e.getEntry()).getCci()};
    }
}
