/*
 * Bar-chart configuration: BarChartBuilder fills a BarSettings with bar width, group count and
 * spacing values on top of the shared chart settings, and the base build attaches it to a new
 * BarChartConfig.
 */
package com.alnobex.corechart.builder;

import com.alnobex.corechart.charts.GCommonChart;

public class BarChartConfig extends ChartConfigurator {

    public static class BarChartBuilder extends ChartBuilder<BarSettings, BarChartConfig> {

        public BarChartBuilder(GCommonChart chart) {
            super(chart);
        }

        @Override
        void createConfig() {
            // Creates the BarChartConfig that build fills and returns; createSettings below
            // creates the BarSettings held in config.
            settings = new BarChartConfig();
        }

        /**
         * These setters return BarChartBuilder, so call them before any base setter, whose return
         * type is the raw ChartBuilder.
         */
        public BarChartBuilder setBarWidthAndGroupCount(int barWidth, int groupCount) {
            config.barWidth = barWidth;
            config.groupCount = groupCount;
            return this;
        }

        public BarChartBuilder setGroupSpacing(int groupSpacing) {
            config.groupSpacing = groupSpacing;
            return this;
        }

        public BarChartBuilder setStackSpacing(int spacing) {
            config.stackSpacing = spacing;
            return this;
        }

        public BarChartBuilder setBarSpacing(int barSpacing) {
            config.barSpacing = barSpacing;
            return this;
        }

        @Override
        void createSettings() {
            config = new BarSettings();
        }

    }

    public static class BarSettings extends ChartSettings {
        public int barWidth;
        public int groupCount;
        public int groupSpacing;
        public int stackSpacing;
        public int barSpacing;

    }

}
