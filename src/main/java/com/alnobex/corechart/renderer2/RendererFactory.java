/*
 * Maps an integer chart-type code to a renderer, handing each the same data provider, animation
 * phase and viewport handler.
 */
package com.alnobex.corechart.renderer2;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.renderer3.CandleHighlightRenderer;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.renderer3.HighlightRenderer2;
import com.alnobex.corechart.renderer3.LineChartRenderer;
import com.alnobex.corechart.utils.ViewPortHandler;

public class RendererFactory {

    /**
     * Creates the renderer for the given chart type code, or null if the code is unknown.
     */
    public static ChartRenderer2 createRenderer(int chartType, ChartDataProvider dataProvider, AnimationPhase phase, ViewPortHandler viewPortHandler) {
        ChartRenderer2 renderer = null;
        // Only codes 213, 214 and 215 produce a renderer: line, candle highlight and highlight
        // respectively. Any other code leaves renderer null, so callers must check the result
        // before drawing.
        switch (chartType) {
            case 213: {
                renderer = new LineChartRenderer(dataProvider, phase, viewPortHandler);
                break;
            }
            case 214: {
                renderer = new CandleHighlightRenderer(dataProvider, phase, viewPortHandler);
                break;
            }
            case 215: {
                renderer = new HighlightRenderer2(dataProvider, phase, viewPortHandler);
                break;
            }
        }
        return renderer;
    }

}
