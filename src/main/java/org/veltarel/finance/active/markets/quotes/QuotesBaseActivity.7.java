package org.veltarel.finance.active.markets.quotes;

import android.graphics.Color;
import android.graphics.Paint;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 用作存放公共部分，如设置图表样式
 */

public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView, CallAuctionMonitor.TradeStateListener {

    MarketDataLoader presenter;
    /**
     * 101 is one of the types for which setChartStyle turns off zooming.
     */
    protected int currentType = 101;
    /**
     * -1 means the decimal digits are not known yet.
     */
    protected int digits = -1;
    protected SettingData settingData;

    ArrayList<CandleEntry> candleEntries;
    CandleStickChart candleChart;

    /**
     * Buckets points by year and by the string that longToStr_k returns with true. It returns the
     * same 0, 1 and 2 codes as the other comparators.
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long x, long lastX) {

            // Until the config has loaded, the decision falls back to checkRefreshOrAdd on the
            // previous x, and the date rules below are skipped.
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastX);
            }

            // -1 means there is no last point, so 0 is returned.
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(x) > getYear(lastTime)) {
                return CompareResult.of(2);
            }

            // Within the same year, matching strings give 1. Any other string gives 2, whether x
            // is before or after lastTime.
            if (getYear(x) == getYear(lastTime)) {
                if (longToStr_k(x, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(2);
            }
            // An earlier year than lastTime gives 0.
            return CompareResult.of(0);
        }
    }

    /**
     * Same shape as DateStringStatusChecker, but it buckets by year and month. A later year or
     * month gives 2, the same month gives 1, and an earlier one gives 0.
     */
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long x, long lastX) {

            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastX);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(x) > getYear(lastTime)) {
                return CompareResult.of(2);
            }

            if (getYear(x) == getYear(lastTime)) {
                if (getMonth(x) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                }

                if (getMonth(x) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * Order matters in this method: the branch below sets colors and spacing, the common block
     * after it overwrites many of them, and setIndicatorColors runs later still. To change a
     * field, edit its last write. For example, spaceMax goes from 0.5 here to 0 further down, and
     * riseLineColor, fallLineColor, midLineColor and resistanceColor all end with the
     * setIndicatorColors values.
     */
    protected void setChartStyle(CandleDataSet set) {

        set.setCardColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        set.mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // axis
        candleChart.getAxisLeft().setSpaceMin(0.5f);
        candleChart.getXAxis().setSpaceMin(0.5f);

        candleChart.getAxisLeft().setSpaceMax(0.5f);
        candleChart.getAxisLeft().setGranularity(5.0f);

        candleChart.getXAxis().setSpaceMax(0.5f);
        // The two branches are full palettes. A field set in only one branch is left as it was
        // when the other branch runs.
        if (!SkinManager.getInstance().isExternalSkin()) {
            set.setAxisTextColor(Color.argb(230, 56, 78, 104));

            set.setTextColor(Color.WHITE);

            set.setBackgroundColor(Color.parseColor("#f9f9f9"));
            set.setBorderColor(Color.argb(128, 0, 0, 0));

            set.setValueColor(getResources().getColor(R.color.public_word_white));
            set.setTransparentColor(Color.argb(0, 0, 0, 0));
            set.setUpperColor(Color.rgb(0xbc, 0x83, 0));
            set.setBlueColor(Color.rgb(25, 163, 214));
            set.setPurpleColor(Color.rgb(207, 125, 200));
            set.setOrangeColor(Color.rgb(241, 134, 31));

            set.axisColor = Color.rgb(0xAE, 0xAE, 0xAE);
            set.fillColors = new int[]{Color.argb(204, 233, 245, 255),
                    Color.argb(204, 233, 245, 255), Color.argb(204, 238, 246, 234)
                    , Color.argb(204, 255, 249, 234), Color.argb(204, 255, 237, 232)};

            set.contentBackgroundColor = Color.rgb(0xFF, 0XFF, 0XFF);

            set.setBeforeYesterdayColor(getResources().getColor(R.color.qo_k_muti_beforyestoday_color));
            set.setYesterdayColor(getResources().getColor(R.color.qo_k_muti_yestoday_color));
            set.setTodayColor(getResources().getColor(R.color.qo_k_muti_today_color));

            // When isColor is true, rise is red and fall is green. When it is false, every pair is
            // swapped, so setRedColor receives the green resource.
            if (settingData.isColor()) {
                set.riseColor = getResources().getColor(R.color.qo_k_red_color);
                set.fallColor = getResources().getColor(R.color.qo_k_green_color);
                set.setRedColor(getResources().getColor(R.color.quote_red_color));
                set.setGreenColor(getResources().getColor(R.color.quote_green_color));
                set.setMaxColor(getResources().getColor(R.color.public_red_maxmin_price));
                set.setMinColor(getResources().getColor(R.color.public_green_maxmin_price));
                set.setVolumeUpColor(getResources().getColor(R.color.qo_k_red_color));
                set.setVolumeDownColor(getResources().getColor(R.color.qo_k_green_color));
                set.fallLineColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                set.riseLineColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            } else {
                set.riseColor = getResources().getColor(R.color.qo_k_green_color);
                set.fallColor = getResources().getColor(R.color.qo_k_red_color);
                set.setRedColor(getResources().getColor(R.color.quote_green_color));
                set.setGreenColor(getResources().getColor(R.color.quote_red_color));
                set.setMaxColor(getResources().getColor(R.color.public_green_maxmin_price));
                set.setMinColor(getResources().getColor(R.color.public_red_maxmin_price));
                set.setVolumeUpColor(getResources().getColor(R.color.qo_k_green_color));
                set.setVolumeDownColor(getResources().getColor(R.color.qo_k_red_color));
                set.riseLineColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                set.fallLineColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            }

            set.setGridColor(Color.argb(178, 0, 0, 0));

            set.overlayColor = ChartColors.MASK_COLOR;
            set.panelTextColor = ChartColors.LABEL_COLOR;
            set.upTickColor = Color.parseColor("#C08800");
            set.upTickFill = Color.parseColor("#B3FFF6E9");

            set.downTickColor = Color.parseColor("#C08800");
            set.downTickFill = Color.parseColor("#B3FFF6E9");

            set.shadowColor = Color.parseColor("#F2CEB8");

            set.lineColor = Color.parseColor("#BEDFF0");

        } else {
            int openTimeCircleColor = Color.rgb(40, 45, 59);

            set.setAxisTextColor(Color.argb(230, 145, 150, 155));
            set.setTextColor(getResources().getColor(R.color.th_bg_grey_night));
            set.setDimColor(Color.parseColor("#51545C"));
            set.setBorderColor(Color.argb(128, 0, 0, 0));

            set.setValueColor(getResources().getColor(R.color.tr_main_color_gray_light));

            set.contentBackgroundColor = getResources().getColor(R.color.tr_main_color_gray_light);

            set.setBackgroundColor(Color.parseColor("#242731"));
            set.setTransparentColor(Color.argb(0, 0, 0, 0));
            set.setUpperColor(Color.rgb(0xbc, 0x83, 0));

            set.axisColor = Color.rgb(101, 108, 114);

            set.supportColor = Color.parseColor("#00A196");
            set.resistanceColor = Color.parseColor("#3A78C4");
            set.pressureColor = Color.parseColor("#D47D34");

            set.fillColors = new int[]{Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"), Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"), Color.parseColor("#E6381300")};

            set.setBlueColor(Color.rgb(25, 163, 214));
            set.setPurpleColor(Color.rgb(207, 125, 200));
            set.setOrangeColor(Color.rgb(241, 134, 31));

            set.setBeforeYesterdayColor(Color.rgb(244, 135, 30));
            set.setYesterdayColor(Color.rgb(16, 146, 192));
            set.setTodayColor(Color.rgb(203, 99, 194));

            if (settingData.isColor()) {
                set.riseColor = getResources().getColor(R.color.qo_k_red_color);
                set.fallColor = getResources().getColor(R.color.qo_k_green_color);
                set.setRedColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.setGreenColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setMaxColor(getResources().getColor(R.color.public_red_maxmin_price));
                set.setMinColor(getResources().getColor(R.color.public_green_maxmin_price));
                set.setVolumeUpColor(getResources().getColor(R.color.public_volum_red_color));
                set.setVolumeDownColor(getResources().getColor(R.color.public_volum_green_color));
                set.fallLineColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                set.riseLineColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            } else {
                set.riseColor = getResources().getColor(R.color.qo_k_green_color);
                set.fallColor = getResources().getColor(R.color.qo_k_red_color);
                set.setRedColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setGreenColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.setMaxColor(getResources().getColor(R.color.public_green_maxmin_price));
                set.setMinColor(getResources().getColor(R.color.public_red_maxmin_price));
                set.setVolumeUpColor(getResources().getColor(R.color.public_volum_green_color));
                set.setVolumeDownColor(getResources().getColor(R.color.public_volum_red_color));
                set.riseLineColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                set.fallLineColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            }

            set.setGridColor(Color.argb(178, 178, 178, 178));
            candleChart.getXAxis().setTextColor(Color.parseColor("#9BACC2"));
            candleChart.getXAxis().setGridLineColor(Color.parseColor("#282d3B"));
            candleChart.getXAxis().setAxisLineColor(Color.parseColor("#242731"));
            candleChart.getAxisLeft().setTextColor(Color.parseColor("#B59BACC2"));
            candleChart.getAxisLeft().setGridLineColor(Color.parseColor("#282d3B"));
            candleChart.getAxisLeft().setAxisLineColor(Color.parseColor("#242731"));

            set.overlayColor = ChartColors.DARK_MASK_COLOR;
            set.panelTextColor = ChartColors.LIGHT_TEXT_COLOR;


            set.upTickColor = Color.parseColor("#FFBB00");
            set.upTickFill = Color.parseColor("#B3402600");

            set.downTickColor = Color.parseColor("#FFBB00");
            set.downTickFill = Color.parseColor("#B3402600");


            set.shadowColor = Color.parseColor("#6D3C1D");

            set.lineColor = Color.parseColor("#17455D");
        }
        // 20dp converted to pixels for the current screen density.
        set.labelSize = RequestSigner.dpToPx(getApplicationContext(), 20f);
        set.setHollowColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setLabelTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        candleChart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        candleChart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        candleChart.getXAxis().setGridLineColor(SkinManager.getInstance().getColor(R.color.sk_weight_line));
        candleChart.getAxisLeft().setGridLineColor(SkinManager.getInstance().getColor(R.color.sk_weight_line));
        candleChart.getXAxis().setAxisLineColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));
        candleChart.getAxisLeft().setAxisLineColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));
        // This runs after both branches, so it replaces the 0.5 space and the axis colors set
        // there. Axis spacing and axis colors have to be changed here.
        candleChart.getXAxis().setSpaceMax(0.0f);
        candleChart.getAxisLeft().setSpaceMax(0.0f);
        candleChart.getXAxis().setGridLineWidth(0.0f);
        candleChart.getAxisLeft().setGridLineWidth(0.0f);
        set.setAxisTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_85alph));
        set.setGridColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        set.setTimeStrokeColor(getResources().getColor(R.color.qo_chart_time_stroke));
        set.setAxisTextColor2(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setTimeFillColor(getResources().getColor(R.color.qo_chart_time_full));
        set.infoColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_90);
        set.resistanceColor = Color.parseColor("#3A78C4");
        set.setDimColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
        set.midLineColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        set.highlightTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.priceTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        // The formatter and decimalDigits are set only when digits is known. With -1 the axis
        // keeps its current formatter.
        if (digits != -1) {
            // 设置y轴小数点
            candleChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(digits));
            set.decimalDigits = digits;
        }
        set.setValueTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.avgColor = getResources().getColor(R.color.qo_time_avg);
        // This call must stay after the common block, because it overwrites resistanceColor and
        // the rise, fall and mid line colors set above.
        setIndicatorColors(set);

        set.titleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        set.setStrokeStyle2(Paint.Style.STROKE);

        set.setStrokeStyle(Paint.Style.FILL);

        set.setFillStyle(Paint.Style.STROKE);

        set.setHighlightWidth((float) AppUtils.dpToPx(getApplicationContext(), 1));
        // This is replaced below by 4dp or 0, depending on currentType.
        set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 0));
        set.setTickWidth(AppUtils.dpToPx(this, 0f));
        set.setDrawBorders(false);
        candleChart.getAxisLeft().setDrawLabels(false);
        candleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        candleChart.getAxisLeft().setStyle(set);
        candleChart.getAxisRight().setStyle(set);
        candleChart.getAxisLeft().setLabelPosition(YAxis.LabelPosition.INSIDE_CHART);
        candleChart.getAxisRight().setDrawAxisLine(false);
        candleChart.getAxisRight().setDrawLabels(true);

        // Types 101, 102, 103 and 105 get a chart that cannot be zoomed and has a 4dp border.
        // Every other type zooms along X only and has no border.
        if (currentType == 101 || currentType == 102 || currentType == 103 || currentType == 105) {
            candleChart.setScaleEnabled(false);
            set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 4));

        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
            set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 0));
        }

        candleChart.setAutoScaleMinMaxEnabled(true);

        candleChart.setDrawGridBackground(false);
        candleChart.setmTouchUpClear(true);
        candleChart.autoScaleY = true;
        // Half of the content rect width, as measured at this call.
        candleChart.offsetWidth = candleChart.getViewPortHandler().getContentRect().width() * 0.5f;
        // This runs after every color on set has been assigned.
        updateGoldenSection(set);
    }

    /**
     * This runs after the branch and the common block, so its values win for every field it shares
     * with them.
     */
    private void setIndicatorColors(CandleDataSet set) {
        set.resistanceColor = getResources().getColor(R.color.qo_indi_support_core);
        set.pressureColor = getResources().getColor(R.color.qo_indi_support_pressure);
        set.supportColor = getResources().getColor(R.color.qo_indi_support_support);

        set.riseLineColor = getResources().getColor(R.color.qo_indi_cg_red);
        set.fallLineColor = getResources().getColor(R.color.qo_indi_cg_green);
        set.midLineColor = getResources().getColor(R.color.qo_indi_cg_line);

        set.silverColor = getResources().getColor(R.color.qo_indi_bdsb_slive);
        set.goldColor = getResources().getColor(R.color.qo_indi_bdsb_gold);

        set.maColors = new int[]{getResources().getColor(R.color.qo_indi_ma1), getResources().getColor(R.color.qo_indi_ma2),
                getResources().getColor(R.color.qo_indi_ma3), getResources().getColor(R.color.qo_indi_ma4), getResources().getColor(R.color.qo_indi_ma5),
                getResources().getColor(R.color.qo_indi_ma6), getResources().getColor(R.color.qo_indi_ma7), getResources().getColor(R.color.qo_indi_ma8)};

        set.sarColor = getResources().getColor(R.color.qo_indi_sar);

        set.offset = getResources().getColor(R.color.qo_indi_bbi);
    }

    // 各交易时段的总秒数，含首段之前与末段之后的间隔
    protected long getEndTime(TimeModule bean) {
        // Timestamps are in milliseconds, and each piece is divided by 1000 on its own, so
        // sub-second remainders are dropped piece by piece. Example: starttime 09:00, regions
        // 09:30–11:30 and 13:30–15:00, endtime 15:30 gives 1800 + 7200 + 5400 + 1800 = 16200. The
        // 11:30–13:30 break is not counted. An empty region list gives 0.
        long rtLong = 0;
        for (int i = 0, length = bean.region.size(); i < length; i++) {
            TimeRegionModule time = bean.region.get(i);
            rtLong += (time.end - time.start) / 1000;
            // With a single region, both this branch and the next one apply to the same entry.
            if (i == 0) {
                rtLong += (time.start - bean.starttime) / 1000;
            }
            if (i == length - 1) {
                rtLong += (bean.endtime - time.end) / 1000;
            }
        }
        return rtLong;
    }

    /**
     * Returns 0 until timeEntries holds more than emptyRight + 2 entries and a last time exists.
     * For example, with emptyRight 3 it needs at least 6 entries.
     */
    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long x, long lastX) {
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            }
            // Unlike the other comparators, this one passes the new x, not lastX.
            return checkRefreshOrAdd(x);
        }
    }

}
