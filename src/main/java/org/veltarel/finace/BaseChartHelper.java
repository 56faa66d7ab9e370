/*
 * Base for the chart helpers: the constructor loads skin colours and then calls the subclass's
 * initChart, so every builder a subclass configures already sees the colour fields. Because both
 * calls run inside this constructor, subclass overrides execute before the subclass's own field
 * initializers.
 */
package org.veltarel.finace;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.module_chart.R;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.builder.ChartConfigurator;

/**
 * 图表共用样式属性
 */

public abstract class BaseChartHelper {

    protected GCommonChart chart;

    protected int cardInfoColor;
    protected int primaryColor;
    protected int gridColor;
    protected int secondaryTextColor;
    protected int lightTextColor;

    protected int weightLineColor;
    protected boolean selected;


    protected int extraColor;
    protected int extraValue;

    protected ChartConfigurator chartConfig;


    public BaseChartHelper(GCommonChart chart) {
        this.chart = chart;
        initColors();
        initChart();
    }

    /**
     * The theme hook runs before the shared colours below are read, so an override sees them unset
     * on the first call and holding earlier values on later calls; an external skin counts as
     * night.
     */
    public void initColors() {
        if (!SkinManager.getInstance().isExternalSkin()) {
            applyDayTheme();
        } else {
            applyNightTheme();
        }
        this.cardInfoColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_90);
        this.primaryColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        this.gridColor = SkinManager.getInstance().getColor(R.color.sk_card_line);
        this.lightTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
        this.secondaryTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
        this.weightLineColor =  SkinManager.getInstance().getColor(R.color.sk_weight_line);
    }

    public void refreshChart() {
        this.chart.notifyDataSetChanged();
        this.chart.postInvalidate();
    }

    /**
     * 初始化
     */
    protected abstract void initChart();

    protected void applyNightTheme() {


    }

    protected void applyDayTheme() {


    }

}
