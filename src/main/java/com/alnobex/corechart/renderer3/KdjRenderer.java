package com.alnobex.corechart.renderer3;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KdjEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * KDJ lines (K, D, J) of the lower pane; entries before the first full window have none.
 */
public class KdjRenderer extends IndicatorPaneRenderer {

    public KdjRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(chart, animationPhase, viewPortHandler, type);
    }

    @Override
    protected String getTitle() {
        return "KDJ(" + ChartConstants.RIGHT_MARGIN + "," + ChartConstants.TICK_LENGTH + "," + ChartConstants.TICK_WIDTH + ")";
    }

    @Override
    protected String getLineLabel(int i) {
        return i == 0 ? "K:" : i == 1 ? "D:" : "J:";
    }

    @Override
    protected int getLineCount() {
        return 3;
    }

    @Override
    public float[] valuesAt(CandleEntry e) {
        if (!(e.getEntry() instanceof KdjEntry) || e.getXIndex() < ChartConstants.RIGHT_MARGIN - 1) {
            return null;
        }
        KdjEntry k = (KdjEntry) e.getEntry();
        return new float[]{k.getK(), k.getD(), k.getJ()};
    }
}
