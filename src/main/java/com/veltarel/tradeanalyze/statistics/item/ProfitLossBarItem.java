/*
 * Draws one bar per trading day from profit and loss figures, with a detail row that describes
 * whichever bar is tapped. The constructor turns color resources into hex strings up front.
 * onViewCreated sets up the chart helper, the describe view and the selection listener. onBind
 * parses the day list and rebuilds the bars, the x labels and barDays in step. On a tap,
 * onEntrySelected finds the day in barDays and uses formatValue and colorForValue to sign and
 * color the net, profit and loss figures.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.AccumulateData;
import com.alnobex.corechart.data.CommonDataSet;
import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType07;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.ColumnChartHelper;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.util.GsonListUtil;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 盈亏统计
 */

public class ProfitLossBarItem implements ItemRenderer<TradeDayStatistics> {
    private GCommonChart chart;
    private ColumnChartHelper chartHelper;
    private Context context;
    /**
     * Day list from the latest bind; the selection listener only checks it for null and reads the
     * days themselves through barDays.
     */
    List<TradeDayDataType07> dataList;
    /**
     * The x labels, bar entries and barDays are rebuilt together in onBind and share one index per
     * drawn bar.
     */
    private ArrayList<DataPoint> xValues;
    private ArrayList<GCommonEntry> entries;
    private List<TradeDayDataType07> barDays = new ArrayList<>();
    private GChartDescribeView describeView;
    private int neutralColor, upColor, downColor;
    /**
     * Hex strings built as "#" plus Integer.toHexString of the color int, all set once in the
     * constructor. For an opaque color such as 0xFFE53935 this gives "#ffe53935".
     */
    public String profitDayColor,profitDayDimColor, profitNightColor, lossDayColor, lossNightColor,profitNightDimColor,lossDayDimColor,lossNightDimColor;
    /**
     * Reassigned for every drawn day, so after onBind it holds the two models of the last drawn
     * day; each bar keeps its own list through setItemModel.
     */
    public List<DataAccItemModel> accItemModels;


    public ProfitLossBarItem(Context context) {
        this.context = context;
        // Runs after context is assigned, because every color lookup depends on it.
        initColors();
    }

    private void initColors() {

        // onBind uses the four dim variants as the not-clicked colors and the other four as the
        // clicked colors.
        profitDayDimColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red_add2));
        profitNightDimColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red_sub2));

        lossDayDimColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_add1));
        lossNightDimColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_sub2));


        profitDayColor = "#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red_sub1));;
        profitNightColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red));

        lossDayColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_sub1));
        lossNightColor = "#"+Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green));
    }

    @Override
    public void onViewCreated(View view) {
        chart = (GCommonChart) view.findViewById(R.id.chart);
        chartHelper = new ColumnChartHelper(chart);
        chartHelper.chartBuilder.setDrawHighlight(true)
                .setEnabled(false);

        describeView = (GChartDescribeView) view.findViewById(R.id.gchart_describe);
        describeView.setKind(1);

        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // Only onEntrySelected reacts to taps in this item; the other callbacks are left empty.
        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onValuesSelected(List<GCommonEntry> commonEntryList3, int i) {

            }

            @Override
            public void onEntrySelected(GCommonEntry commonEntry2, boolean isTopEntry, int i3) {
                if (dataList != null) {
                    // Bars were built in reverse and skip days without a y value, so chart index
                    // i3 is looked up in barDays, which holds the day behind each bar.
                    int x = i3;
                    if (x >= 0 && x < barDays.size()) {
                        TradeDayDataType07 yb = barDays.get(x);
                        if (yb != null) {
                            // Slot 0 shows the day label in the neutral color, and slots 1, 2 and
                            // 3 show net, profit and loss. Example: profit 120.5 and loss -80 give
                            // "+40.50" and "+120.50" in upColor, with the loss text in downColor.
                            describeView.getAllDatas().get(0).value = yb.getX();
                            describeView.getAllDatas().get(0).valueColor = neutralColor;
                            if (yb.getY() != null) {
                                describeView.getAllDatas().get(1).value = formatValue(yb.getY().profit + yb.getY().loss);
                                describeView.getAllDatas().get(1).valueColor = colorForValue(yb.getY().profit + yb.getY().loss);

                                describeView.getAllDatas().get(2).value = formatValue(yb.getY().profit);
                                describeView.getAllDatas().get(2).valueColor = colorForValue(yb.getY().profit);

                                describeView.getAllDatas().get(3).value = formatValue(yb.getY().loss);
                                describeView.getAllDatas().get(3).valueColor = colorForValue(yb.getY().loss);
                                describeView.refresh();
                            } else {
                                // When the day has no y value, all three figures show zero,
                                // without a plus sign, in neutralColor.
                                describeView.getAllDatas().get(1).value = formatValue(0);
                                describeView.getAllDatas().get(1).valueColor = colorForValue(0);

                                describeView.getAllDatas().get(2).value = formatValue(0);
                                describeView.getAllDatas().get(2).valueColor = colorForValue(0);

                                describeView.getAllDatas().get(3).value = formatValue(0);
                                describeView.getAllDatas().get(3).valueColor = colorForValue(0);
                                describeView.refresh();
                            }

                        }
                    }
                }
            }

            @Override
            public void onPrepareLabel(int i, int i2, Paint paint) {

            }

            @Override
            public void onPrepareValue(int i, int i2, Paint paint) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_07;
    }

    @Override
    public void onBind(Object o, TradeDayStatistics data, int i) {
        dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType07>>() {
        });
        // Fresh lists on every bind, so the chart, its labels and barDays never mix days from two
        // binds.
        entries = new ArrayList<>();
        xValues = new ArrayList<>();
        barDays = new ArrayList<>();

        if (dataList != null) {
            //倒序
            for (int j = dataList.size() - 1; j >= 0; j--) {
                TradeDayDataType07 td = dataList.get(j);
                if (td != null) {
                    TradeDayDataType07.YBean yBean = td.getY();

                    if (yBean != null) {
                        accItemModels = new ArrayList<>();

                        // The profit model carries the red colors and the loss model the green
                        // ones, each with day and night, clicked and not-clicked variants. y is
                        // stored both as text and as a float.
                        DataAccItemModel dataItemModel0 = new DataAccItemModel();

                        dataItemModel0.daytimeClickColor = profitDayColor;
                        dataItemModel0.dayTimeNotClickColor = profitDayDimColor;

                        dataItemModel0.nightTimeClickColor = profitNightColor;
                        dataItemModel0.nightTimeNotClickColor = profitNightDimColor;

                        dataItemModel0.y = yBean.profit + "";
                        dataItemModel0.yfloat = (float) yBean.profit;

                        DataAccItemModel dataItemModel1 = new DataAccItemModel();
                        dataItemModel1.daytimeClickColor = lossDayColor;
                        dataItemModel1.dayTimeNotClickColor = lossDayDimColor;
                        dataItemModel1.nightTimeClickColor =lossNightColor;
                        dataItemModel1.nightTimeNotClickColor = lossNightDimColor;
                        dataItemModel1.y = yBean.loss + "";
                        dataItemModel1.yfloat = (float) yBean.loss;

                        accItemModels.add(dataItemModel0);
                        accItemModels.add(dataItemModel1);

                        // The bar value is the sum of profit and loss: profit 120.5 with loss -80
                        // gives a bar of 40.5.
                        float value = (float) (yBean.profit + yBean.loss);

                        // The index is the count before adding, so bars run 0, 1, 2 and so on in
                        // the reverse of dataList's order.
                        DataAccumulateEntry entry = new DataAccumulateEntry(value, entries.size());
                        entry.setItemModel(accItemModels);
                        entries.add(entry);

                        xValues.add(new DataPoint(td.getX(), xValues.size(), 0));
                        // Stored at the same index as its bar, so onEntrySelected can map a tapped
                        // bar straight back to its day.
                        barDays.add(td);
                    }
                }
            }
            // Highlights the last bar, which comes from the earliest drawn element of dataList;
            // with no drawn days the index is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0)});
        }

        CommonDataSet cds1 = new CommonDataSet(entries);
        cds1.setDrawOrder(213);
        AccumulateData combinedData = new AccumulateData(xValues, cds1);
        combinedData.setAccumulate(true);
        chart.setData(combinedData);
        chartHelper.refreshChart();
    }

    @Override
    public void createPresenter() {
    }

    /**
     * Adds a leading plus only for positive values. Zero and negative values keep whatever
     * NumberUtils returns, and "--" is the fallback text passed to it.
     */
    public String formatValue(double value) {
        String ret = NumberUtils.format(value, "#0.00", "--");
        if (value > 0) {
            ret = "+" + ret;
        }
        return ret;
    }

    /**
     * Exact zero maps to neutralColor, positive values to upColor and negative values to
     * downColor. These fields are set in onViewCreated, so calls made before it return 0.
     */
    public int colorForValue(double value) {
        if (value == 0) {
            return neutralColor;
        } else if (value > 0) {
            return upColor;
        } else {
            return downColor;
        }
    }
}
