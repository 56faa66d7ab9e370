package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.VolumeBalanceIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * VR line (up volume over down volume) of the lower pane, from the first full window on.
 */
public class VrRenderer extends IndicatorPaneRenderer {

    public VrRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "VR(" + ChartConstants.ROW_HEIGHT + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return "VR:";
    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getEntry() instanceof VolumeBalanceIndicator) || e.getXIndex() < ChartConstants.ROW_HEIGHT - 1) {
            return null;
        }
        return new float[]{((VolumeBalanceIndicator) e.getEntry()).getBalance()};
    }
}
