/*
 * Draws, for each day, a column split into long and short trade counts, and fills a detail panel
 * when a column is picked. onViewCreated2 must run before onBind, because it finds the chart and
 * detail panel that onBind fills. It also installs the selection listener. onBind parses the
 * entity's data into day records and walks them from last to first. It builds one stacked entry
 * per day that has a Y value and records that day in barDays. The listener shares barDays and
 * dayDataList with onBind and uses barDays to map a picked column back to its day. The constructor
 * computes the segment colors once as "#"-prefixed hex strings.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.ColumnChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType04;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 多空交易数量累计图
 */

public class TradeDayAccumulateItem implements ItemRenderer<TradeDayStatistics> {

    private Context context;
    private ArrayList<DataPoint> xValues;
    private ArrayList<GCommonEntry> entries; //值
    /**
     * Rebuilt for every column in onBind, so after binding it holds only the last column's two
     * segment models.
     */
    public List<DataAccItemModel> accumulateModels;
    /**
     * The four long colors go to the first segment model of each column and the four short colors
     * to the second; all are set by initColors.
     */
    public String longDayClickColor;
    public String longDayNotClickColor;
    public String longNightClickColor;
    public String longNightNotClickColor;

    public String shortDayClickColor;
    public String shortDayNotClickColor;
    public String shortNightClickColor;
    public String shortNightNotClickColor;
    /**
     * In the detail panel, false shows counts cut to whole numbers and true shows them with two
     * decimals.
     */
    private boolean showDecimals;
    private GCommonChart chart;
    private ColumnChartHelper chartController;
    private GChartDescribeView describeView;
    private int subTextColor;
    private int textColor;
    /**
     * The parsed list in its original order; the listener only checks it for null before reading
     * barDays.
     */
    List<TradeDayDataType04> dayDataList;
    /**
     * Kept in the same order as entries and xValues, so column i belongs to barDays.get(i); starts
     * empty so a pick before the first bind finds nothing.
     */
    private List<TradeDayDataType04> barDays = new ArrayList<>();

    public TradeDayAccumulateItem(Context context, boolean showDecimals) {
        this.context = context;
        this.showDecimals = showDecimals;
        initColors();
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View itemView) {

        chart = (GCommonChart) itemView.findViewById(R.id.chart);
        chartController = new ColumnChartHelper(chart);
        chartController.chartBuilder.setEnabled(false);
        describeView = (GChartDescribeView) itemView.findViewById(R.id.gchart_describe);
        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        describeView.setKind(2);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareValue(int firstPostion, int moduleId, Paint paint) {

            }

            @Override
            public void onPrepareLabel(int firstPostion, int moduleId, Paint paint) {

            }

            @Override
            public void onEntrySelected(GCommonEntry e, boolean isToLongPressValue, int index) {
                if (dayDataList != null) {
                    // Bars were built in reverse and skip days without a Y, so index is looked up
                    // in barDays, which holds the day behind each bar.
                    int pos = index;
                    // An index outside barDays, for example any index while no column has been
                    // built, is ignored and the panel keeps its old text.
                    if (pos >= 0 && pos < barDays.size()) {
                        TradeDayDataType04 dataType04 = barDays.get(pos);

                        if (dataType04 != null) {

                            // Slots 0 to 3 of the panel hold the day label, total, long count and
                            // short count, so the panel needs at least four slots.
                            describeView.getAllDatas().get(0).value = dataType04.getX();
                            describeView.getAllDatas().get(0).valueColor = textColor;

                            if (dataType04.getY() != null) {
                                String totalNumber = "";
                                String longNum = "";
                                String shortNum = "";

                                if (!showDecimals) {
                                    // The total is summed before the cast, so long 1.6 and short
                                    // 1.6 show "3", "1" and "1". With showDecimals the same values
                                    // show "3.20", "1.60" and "1.60".
                                    totalNumber = (int) (dataType04.getY().getLongTradeNumber() + dataType04.getY().getShortTradeNumber()) + "";
                                    longNum = (int) dataType04.getY().getLongTradeNumber() + "";
                                    shortNum = (int) dataType04.getY().getShortTradeNumber() + "";
                                } else {
                                    totalNumber = NumberUtils.format(dataType04.getY().getLongTradeNumber() + dataType04.getY().getShortTradeNumber(), "#0.00", "--");
                                    longNum = NumberUtils.format(dataType04.getY().getLongTradeNumber(), "#0.00", "--");
                                    shortNum = NumberUtils.format(dataType04.getY().getShortTradeNumber(), "#0.00", "--");
                                }

                                describeView.getAllDatas().get(1).value = totalNumber;
                                describeView.getAllDatas().get(1).valueColor = textColor;

                                describeView.getAllDatas().get(2).value = longNum;
                                describeView.getAllDatas().get(2).valueColor = textColor;

                                describeView.getAllDatas().get(3).value = shortNum;
                                describeView.getAllDatas().get(3).valueColor = textColor;

                                describeView.refresh();
                            } else {
                                // Only the text becomes "--"; the value colors set by an earlier
                                // pick are left as they were.
                                describeView.getAllDatas().get(1).value = "--";
                                describeView.getAllDatas().get(2).value = "--";
                                describeView.getAllDatas().get(3).value = "--";
                                describeView.refresh();
                            }
                        }
                    }
                }
            }

            @Override
            public void onValuesSelected(List<GCommonEntry> entries, int index) {

            }
        });
    }

    @Override
    public void onBind(Object holder, TradeDayStatistics entity, int position) {
        // If parsing yields null, no columns are built and the chart below still receives an empty
        // data set.
        dayDataList = GsonListUtil.fromJsonObject(entity.getData(), new TypeToken<List<TradeDayDataType04>>() {
        });
        entries = new ArrayList<>();
        xValues = new ArrayList<>();
        // Reset on every bind so column indices match the new entries rather than an earlier
        // entity's days.
        barDays = new ArrayList<>();

        if (dayDataList != null) {
            // The walk runs backwards, so the last record becomes column 0. For records [D1, D2,
            // D3] where D2 has no Y, the columns are D3 then D1, at x positions 0 and 1.
            for (int i = dayDataList.size() - 1; i >= 0; i--) {
                TradeDayDataType04 item = dayDataList.get(i);
                if (item != null) {

                    TradeDayDataType04.YBean bean = item.getY();

                    if (bean != null) {

                        // A fresh list for each column keeps entries from sharing segment models.
                        accumulateModels = new ArrayList<>();

                        DataAccItemModel model1 = new DataAccItemModel();
                        model1.daytimeClickColor = longDayClickColor;
                        model1.dayTimeNotClickColor = longDayNotClickColor;
                        model1.nightTimeClickColor = longNightClickColor;
                        model1.nightTimeNotClickColor = longNightNotClickColor;
                        model1.yfloat = (float) bean.getLongTradeNumber();
                        model1.y = "" + bean.getLongTradeNumber();


                        DataAccItemModel model2 = new DataAccItemModel();
                        model2.daytimeClickColor = shortDayClickColor;
                        model2.dayTimeNotClickColor = shortDayNotClickColor;
                        model2.nightTimeClickColor = shortNightClickColor;
                        model2.nightTimeNotClickColor = shortNightNotClickColor;
                        model2.y = "" + bean.getShortTradeNumber();
                        model2.yfloat = (float) bean.getShortTradeNumber();

                        accumulateModels.add(model1);
                        accumulateModels.add(model2);

                        // The column height is the sum of its segments. For example, 3 long and 2
                        // short give a column of 5 split 3/2.
                        float value = (float) (bean.getLongTradeNumber() + bean.getShortTradeNumber());

                        // The x position is the count of columns already built, so positions stay
                        // consecutive even when days are skipped.
                        DataAccumulateEntry entry = new DataAccumulateEntry(value, entries.size());
                        entry.setItemModel(accumulateModels);
                        entries.add(entry);
                        xValues.add(new DataPoint(item.getX(), xValues.size(), 0L));
                        barDays.add(item);
                    }
                }
            }

            // Highlights the last column, which is the first record of dayDataList; with no
            // columns the index passed is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0.0F)});
        }

        // Runs even when parsing failed, so the chart is always replaced with this bind's data
        // before refreshing.
        final CommonDataSet dataSet = new CommonDataSet(entries);
        dataSet.setDrawOrder(213);
        final AccumulateData data = new AccumulateData(xValues, dataSet);
        chart.setData(data);
        chartController.refreshChart();
    }

    private void initColors() {
        // Integer.toHexString turns the ARGB int into lowercase hex; an opaque 0xFF112233 becomes
        // "#ff112233".
        longDayNotClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_red_add2));
        longNightNotClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_red_sub2));
        shortDayNotClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_green_add1));
        shortNightNotClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_green_sub2));

        longDayClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_red_sub1));
        longNightClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_red));
        shortDayClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_green_sub1));
        shortNightClickColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_green));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_04;
    }
}
