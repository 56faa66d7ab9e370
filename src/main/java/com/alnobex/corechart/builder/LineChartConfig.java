/*
 * Line-chart configuration with no options of its own: LineChartBuilder only supplies the
 * LineSettings and LineChartConfig instances that the shared builder fills and returns.
 */
package com.alnobex.corechart.builder;

import com.alnobex.corechart.charts.GCommonChart;

public class LineChartConfig extends ChartConfigurator {

    public static class LineChartBuilder extends ChartBuilder<LineSettings, LineChartConfig> {

        public LineChartBuilder(GCommonChart chart) {
            super(chart);
        }

        @Override
        void createConfig() {
            settings = new LineChartConfig();
        }

        @Override
        void createSettings() {
            config = new LineSettings();
        }

    }

    public static class LineSettings extends ChartSettings {

    }
}
