/*
 * Configures the chart with a line-chart style built from the base colours and the skin's night
 * flag, registered under draw order 213.
 */
package org.veltarel.finace;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.builder.LineChartConfig;

public class ColumnChartHelper extends BaseChartHelper {

    public LineChartConfig.LineChartBuilder chartBuilder;


    public ColumnChartHelper(GCommonChart chart) {
        super(chart);
    }

    @Override
    protected void initChart() {
        chartBuilder = new LineChartConfig.LineChartBuilder(this.chart);
        chartConfig = chartBuilder
                .setCardInfoColor(cardInfoColor)
                .setGridColor(gridColor)
                .setLightTextColor(lightTextColor)
                .setSecondaryTextColor(secondaryTextColor)
                .setPrimaryColor(primaryColor)
                .setWeightLineColor(weightLineColor)
                .setNightMode(SkinManager.getInstance().isExternalSkin())
                .build();
        // AccumulateChartHelper sets the same 213 on its data set, so the two keys must stay in
        // step.
        this.chart.addDrawConfig(213, chartConfig.settings);
    }
}
