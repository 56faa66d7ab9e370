package com.alnobex.corechart.interfaces;

import android.graphics.RectF;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.ValueFormatter;

/**
 * What the candle renderers read from the chart they draw on.
 */
public interface CandleChart extends AxisScale {

    CandleData getCandleData();

    MatrixHelper getTransformer(YAxis.AxisDependency axis);

    RectF getContentRect();

    float getYChartMax();

    float getYChartMin();

    float getXChartMax();

    float getXChartMin();

    /** formatter with the decimals of the data, used where a data set sets none */
    ValueFormatter getDefaultValueFormatter();

    int getHeight();
}
