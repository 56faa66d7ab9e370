package com.alnobex.corechart.interfaces;

import android.graphics.RectF;

import com.alnobex.corechart.builder.ChartConfigurator;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.utils.MatrixHelper;

/**
 * What the renderers of the data charts (line, bar, highlight) read from their chart.
 */
public interface ChartDataProvider extends AxisScale {

    CombinedDataSet getCandleData();

    /** settings of the renderer being created, as given with the chart's draw config */
    ChartConfigurator.ChartSettings getParameter();

    MatrixHelper getTransformer(YAxis.AxisDependency axis);

    RectF getContentRect();
}
