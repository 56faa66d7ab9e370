/*
 * Configures draw order 215 with a group-chart style whose colour array comes from getPalette. For
 * each theme it keeps a three-colour set and a one-colour set. Which array is returned depends on
 * the skin and on the base selected flag.
 */
package org.veltarel.finace;

import android.graphics.Color;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.module_chart.R;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.builder.GroupChartConfig;

public class PieChartHelper extends BaseChartHelper {

    public GroupChartConfig.GroupChartBuilder ringBuilder;


    protected int blueColor;
    protected int yellowColor;
    protected int darkRedColor;


    /**
     * These null initializers run after the base constructor returns, so they wipe the arrays that
     * initPalettes filled during initChart; getPalette refills them on its first call.
     */
    public int[] dayPalette = null;
    public int[] nightPalette = null;

    public int[] daySingleColor = null;
    public int[] nightSingleColor = null;

    public PieChartHelper(GCommonChart chart) {
        super(chart);
    }

    @Override
    protected void initChart() {

        initPalettes();
        ringBuilder = new GroupChartConfig.GroupChartBuilder(this.chart);
        chartConfig = ringBuilder.setGroupSpacing(SkinManager.getInstance().getColor(R.color.sk_card_color_90))
                .setGroupWidths(getPalette())
                .setCardInfoColor(cardInfoColor)
                .setGridColor(gridColor)
                .setLightTextColor(lightTextColor)
                .setSecondaryTextColor(secondaryTextColor)
                .setPrimaryColor(primaryColor)
                .setWeightLineColor(weightLineColor)
                .setAxisFlags(true, false)
                .build();
        this.chart.addDrawConfig(215, chartConfig.settings);
    }


    public int[] getPalette() {
        // daySingleColor serves as the marker that all four arrays are filled, since initPalettes
        // sets them together.
        if (daySingleColor == null) {//init
            initPalettes();
        }
        // An external skin means night, and selected chooses the one-colour array over the full
        // palette.
        if (!SkinManager.getInstance().isExternalSkin()) {
            if (selected) {
                return daySingleColor;

            } else {
                return dayPalette;
            }
        } else {
            if (selected) {
                return nightSingleColor;

            } else {

                return nightPalette;
            }
        }
    }

    private void initPalettes() {
        blueColor = SkinManager.getInstance().getColor(R.color.public_chart_blue);
        yellowColor = SkinManager.getInstance().getColor(R.color.public_chart_yellow);
        darkRedColor = SkinManager.getInstance().getColor(R.color.public_chart_red_add1);
        daySingleColor = new int[]{Color.parseColor("#FF7A71")};
        dayPalette = new int[]{
                blueColor,
                yellowColor,
                darkRedColor
        };


        nightSingleColor = new int[]{Color.parseColor("#AE3C36")};
        // The night palette is the same array object as the day one, so a change to either shows
        // in both.
        nightPalette = dayPalette;
    }
}
