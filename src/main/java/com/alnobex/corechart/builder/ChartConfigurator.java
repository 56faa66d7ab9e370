/*
 * Collects chart options through a fluent builder and applies them to a GCommonChart. A subclass
 * builder's constructor creates an empty settings object (config) and a result object (settings),
 * and the setters write fields of config. Calling build stores config in the result and pushes
 * grid, label, scale, offset, text and colour values onto the chart's left and x axes. Options
 * take effect only when build runs, except setScaleEnabled, which changes the chart at once.
 */
package com.alnobex.corechart.builder;

import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.utils.Utils2;

/**
 *  chart config
 */
public class ChartConfigurator {

    /**
     * Assigned only by ChartBuilder.build, so it stays null until then.
     */
    public ChartSettings settings;

    /**
     * T is the settings type written by the setters and Q is the configurator returned by build.
     * The subclasses pair them, as BarChartBuilder does with BarSettings and BarChartConfig.
     */
    public abstract static class ChartBuilder<T extends ChartSettings, Q extends ChartConfigurator> {

        public T config;
        public Q settings;
        protected GCommonChart chart;

        abstract void createConfig();

        abstract void createSettings();

        /**
         * In the subclasses shown, createSettings assigns config and createConfig assigns
         * settings. Both run here, before any subclass field initializer, so overrides must not
         * rely on subclass fields.
         */
        public ChartBuilder(GCommonChart chart){
            this.chart = chart;
            createSettings();
            createConfig();
        }

        /**
         * Each base setter returns the raw ChartBuilder type, so chaining after one hides the
         * subclass setters unless the result is cast back.
         */
        public ChartBuilder setAxisFlags(boolean showGrid, boolean showLabels) {
            config.showGrid = showGrid;
            config.showLabels = showLabels;
            return this;
        }

        public ChartBuilder setLineWidth(int lineWidth) {
            config.lineWidth = lineWidth;
            return this;
        }
        public ChartBuilder setMaxValue(int value) {
            config.maxValue = value;

            return this;
        }

        public ChartBuilder setRadius(int value) {
            config.radius = value;
            return this;
        }

        public ChartBuilder setShowValues(boolean doShow) {
            config.showValues = doShow;
            return this;
        }

        public ChartBuilder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public ChartBuilder setAnimate(boolean shouldAnimate) {
            config.animate = shouldAnimate;
            return this;
        }

        public ChartBuilder setGridColor(int color) {
            config.gridColor = color;
            return this;
        }

        public ChartBuilder setLabelPosition(int position) {
            config.labelPosition = position;
            return this;
        }

        public ChartBuilder setPadding(int padding) {
            config.padding = padding;
            return this;
        }
        public ChartBuilder setTextSize(int size) {
            config.textSize = size;
            return this;
        }

        public ChartBuilder setLabelCount(int count) {
            config.labelCount = count;
            return this;
        }

        public ChartBuilder setDrawHighlight(boolean drawHighlight) {
            config.drawHighlight = drawHighlight;
            return this;
        }

        /** pinch zoom of the chart */
        public ChartBuilder setScaleEnabled(boolean enabled) {
            // Applied to the chart immediately rather than stored in config, so build neither
            // repeats nor overrides it.
            chart.setScaleEnabled(enabled);
            return this;
        }

        public ChartBuilder setCardInfoColor(int color) {
            config.cardInfoColor = color;
            return this;
        }

        public ChartBuilder setLightTextColor(int color) {
            config.lightTextColor = color;
            return this;
        }

        public ChartBuilder setSecondaryTextColor(int color) {
            config.secondaryTextColor = color;
            return this;
        }

        public ChartBuilder setPrimaryColor(int color) {
            config.primaryColor = color;
            return this;
        }

        public ChartBuilder setWeightLineColor(int color) {
            config.weightLineColor = color;
            return this;
        }

        public ChartBuilder setExtraColor(int color) {
            config.extraColor = color;
            return this;
        }

        public ChartBuilder setExtraValue(int value) {
            config.extraValue = value;
            return this;
        }

        public ChartBuilder setNightMode(boolean nightMode) {
            config.nightMode = nightMode;
            return this;
        }

        /**
         * applies the collected settings to the chart and its axes
         */
        public Q build() {
            // The result keeps a reference to config, so setter calls after build change the
            // stored settings but reach the chart only when build runs again.
            settings.settings = config;
            chart.setDoubleTapToZoomEnabled(false);
            chart.setmTouchUpClear(false);
            chart.getAxisLeft().setStartAtZero(false);
            chart.getAxisLeft().setDrawGridLines(config.showGrid);
            // The left axis label count comes from labelPosition, while the x axis below uses
            // labelCount.
            chart.getAxisLeft().setLabelCount(config.labelPosition);
            chart.getXAxis().setLabelCount(config.labelCount);
            chart.getXAxis().setDrawGridLines(config.showGrid);
            // yMin and yMax have no setters, so these spacing values stay at the ChartSettings
            // default of 4 unless a caller writes config directly.
            chart.getAxisLeft().setMinSpace(config.yMin);
            chart.getAxisLeft().setMaxSpace(config.yMax);

            chart.getAxisLeft().enableGridDashedLine(Utils2.dpToPx(3.0F) ,  Utils2.dpToPx(3.0F), 0.0F);
            chart.getAxisLeft().setAxisScale(config.xScale);

            chart.getAxisLeft().setLineWidth(config.lineWidth);
            chart.getXAxis().setLineWidth(config.lineWidth);

            chart.getXAxis().setTextSize(config.textSize);
            chart.getAxisLeft().setTextSize(config.textSize);
            // Both axes take xScale. For label offsets, the left axis takes xOffset and the x axis
            // takes yOffset, all at their defaults because they have no setters.
            chart.getXAxis().setAxisScale(config.xScale);
            chart.getAxisLeft().setLabelOffset(config.xOffset);
            chart.getXAxis().setLabelOffset(config.yOffset);
            // The right axis is switched off on every build, whatever the settings hold.
            chart.getAxisRight().setEnabled(false);
            chart.getAxisLeft().setTextColor(config.lightTextColor);
            chart.getXAxis().setTextColor(config.lightTextColor);
            chart.getAxisLeft().setGridColor(config.gridColor);
            chart.getXAxis().setGridColor(config.gridColor);
            chart.drawHighlight = config.drawHighlight;
            return settings;

        }
    }

    /**
     * Plain holder of option values; any field without a ChartBuilder setter keeps the default
     * given here.
     */
    public static class ChartSettings {
        public boolean showGrid;
        public boolean showLabels;
        public int labelCount;
        public int labelPosition;

        public int lineWidth;
        /**
         * Stays 0 unless set, which Android reads as fully transparent; the same holds for the
         * colour fields below, including lightTextColor used for axis text.
         */
        public int gridColor;
        public int textSize;
        public int padding;

        public int maxValue;
        public int radius;


        public boolean showValues;
        public boolean showLegend;

        public boolean animate;
        /**
         * enabled and drawHighlight start true; every other boolean in this class starts false.
         */
        public boolean enabled = true;
        public float strokeWidth = Utils2.dpToPx(1.0F);
        public float dashWidth = Utils2.dpToPx(0.5F);

        public float yMin = 4F;
        public float yMax = 4F;
        public float xScale = 1F;
        public float xOffset = 10F;
        public float yOffset = 10F;

        public boolean drawHighlight = true;

        /** background of info cards and tooltips */
        public int cardInfoColor;
        /** axis labels and card labels */
        public int lightTextColor;
        /** card values */
        public int secondaryTextColor;
        /** data colour */
        public int primaryColor;
        /** highlight line */
        public int weightLineColor;
        /** an extra reference line and its value */
        public int extraColor;
        public int extraValue;
        public boolean nightMode;
    }

}
