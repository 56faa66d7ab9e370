/*
 * Supplies the configuration for draw order 214, the key DisplayLineChartHelper's data sets use,
 * built with BarChartConfig from the base colours plus two theme colours, a red and a stroke
 * width. The day and night hooks fill the two theme colours while the base constructor runs,
 * before initChart reads them.
 */
package org.veltarel.finace;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.module_chart.R;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.builder.BarChartConfig;
import com.alnobex.corechart.utils.Utils2;

public class LineChartHelper extends BaseChartHelper {

    public BarChartConfig.BarChartBuilder lineBuilder;

    private int lineColor;
    private int accentColor;
    private int alertColor;
    private int strokeWidth;


    public LineChartHelper(GCommonChart chart) {
        super(chart);
    }


    @Override
    protected void applyNightTheme() {
        super.applyNightTheme();

        lineColor = SkinManager.getInstance().getColor(R.color.public_blue_color_sub3);
        accentColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
    }

    @Override
    protected void applyDayTheme() {
        super.applyDayTheme();

        lineColor = SkinManager.getInstance().getColor(R.color.public_blue_color_add2);
        accentColor = SkinManager.getInstance().getColor(R.color.public_blue_color_sub1);
    }

    @Override
    protected void initChart() {
        lineBuilder = new BarChartConfig.BarChartBuilder(this.chart);

        alertColor = SkinManager.getInstance().getColor(R.color.public_chart_red);
        // The int cast drops any fraction of the converted two-dp value.
        strokeWidth = (int) Utils2.convertDpToPixel(2.0F);

        chartConfig = lineBuilder.setBarSpacing(SkinManager.getInstance().getColor(R.color.sk_card_color)) //背景
                .setBarWidthAndGroupCount(accentColor, lineColor)
                .setGroupSpacing(alertColor)
                .setStackSpacing(strokeWidth)

                .setCardInfoColor(cardInfoColor)
                .setLightTextColor(lightTextColor)
                .setSecondaryTextColor(secondaryTextColor)
                .setExtraColor(extraColor)
                .setExtraValue(extraValue)
                .setGridColor(gridColor)
                .setPrimaryColor(primaryColor)
                .setWeightLineColor(weightLineColor)
                .build();
        // DisplayLineChartHelper tags its data sets with the same 214, so the two must change
        // together.
        this.chart.addDrawConfig(214, chartConfig.settings);
    }

    public void updateLineStyle() {
        // initColors re-runs the theme hook, so a skin switch updates the two theme colours along
        // with the shared ones; alertColor and strokeWidth keep their initChart values.
        initColors();
        // The rebuilt config is neither stored in chartConfig nor passed to addDrawConfig again,
        // unlike in initChart.
        lineBuilder
                .setBarWidthAndGroupCount(accentColor, lineColor)
                .setBarSpacing(SkinManager.getInstance().getColor(R.color.sk_card_color))
                .setGroupSpacing(alertColor)
                .setStackSpacing(strokeWidth)
                .setCardInfoColor(cardInfoColor)
                .setLightTextColor(lightTextColor)
                .setSecondaryTextColor(secondaryTextColor)
                .setExtraColor(extraColor)
                .setExtraValue(extraValue)
                .setGridColor(gridColor)
                .setPrimaryColor(primaryColor)
                .setWeightLineColor(weightLineColor).build();
    }
}
