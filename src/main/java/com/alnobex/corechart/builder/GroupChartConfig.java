/*
 * Group-chart configuration: GroupChartBuilder adds per-group widths and a spacing to the shared
 * chart settings, and the base build returns a GroupChartConfig holding them.
 */
package com.alnobex.corechart.builder;

import com.alnobex.corechart.charts.GCommonChart;

public class GroupChartConfig extends ChartConfigurator {

    public static class GroupChartBuilder extends ChartBuilder<GroupSettings, GroupChartConfig> {
        public GroupChartBuilder(GCommonChart chart) {
            super(chart);
        }

        @Override
        void createConfig() {
            settings = new GroupChartConfig();
        }

        @Override
        void createSettings() {
            config = new GroupSettings();
        }

        /**
         * Stores the caller's array itself, so later changes to that array show up in the
         * settings.
         */
        public GroupChartBuilder setGroupWidths(int[] widths) {
            config.groupWidths = widths;
            return this;
        }
        public GroupChartBuilder setGroupSpacing(int spacing) {
            config.groupSpacing = spacing;
            return this;
        }


    }

    public static class GroupSettings extends ChartSettings {
        public int[] groupWidths;
        public int groupSpacing;
    }
}
