/*
 * Renders one statistics list item as a column chart whose bars each carry a profit segment and a
 * loss segment, with a panel showing the net, profit and loss of the tapped bar. The constructor
 * turns color resources into hex strings for the segments. onViewCreated2 sets up the chart, the
 * panel and the selection listener, and onBind parses the item's JSON and rebuilds the bars.
 * onBind also fills barDays in step with the bars. The listener reads barDays to find the day
 * behind a tapped bar, so it is rebuilt on each bind together with the chart data.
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

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.ColumnChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType07;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;

/**
 * 盈亏分析Adapter Item
 *
 */
public class ProfitLossChartItem implements ItemRenderer<TradeDayStatistics> {

    private GCommonChart chart;

    /**
     * Wraps the chart; onBind calls its refreshChart after new data is set.
     */
    private ColumnChartHelper chartHelper;

    private GChartDescribeView describeView;

    //用于显示的数据点的集合
    private ArrayList<DataPoint> points;

    //便于操作的entry的集合
    private ArrayList<GCommonEntry> entries;

    //当前item绑定的数据item
    List<TradeDayDataType07> dataList;
    /**
     * Day behind each bar, in bar order: element i belongs to chart index i.
     */
    private List<TradeDayDataType07> barDays = new ArrayList<>();

    // 统计（盈亏分析）的颜色
    public String redMainColor;

    /**
     * These hex strings, together with redMainColor above, are filled by initColors from the
     * constructor and become segment colors in onBind; the red ones go to the profit segment, the
     * green ones to the loss segment.
     */
    public String redSub1Color;

    public String redSub2Color;

    public String redAdd2Color;

    public String greenMainColor;

    public String greenSub1Color;

    public String greenSub2Color;

    public String greenAdd1Color;

    /**
     * Replaced for every drawn day in onBind, so after a bind it holds the last day's two models,
     * while each entry keeps its own list.
     */
    public List<DataAccItemModel> accItems;

    private Context context;

    /**
     * redValue, greenValue and textColor are read in onViewCreated2 and used by colorFor; until
     * then they are 0.
     */
    private int redValue;

    private int greenValue;

    private int textColor;

    public ProfitLossChartItem(Context context) {
        this.context = context;
        initColors();
    }

    @Override
    public void onViewCreated2(View view) {
        chart = (GCommonChart) view.findViewById(R.id.chart);
        chartHelper = new ColumnChartHelper(chart);
        // Highlighting is on so a tapped bar is marked; scaling is off.
        chartHelper.chartBuilder.setDrawHighlight(true).setScaleEnabled(false);


        describeView = (GChartDescribeView) view.findViewById(R.id.gchart_describe);
        // The listener writes slots 0 to 3 of this panel, so this kind must provide at least four
        // entries.
        describeView.setKind(1);

        redValue = SkinManager.getInstance().getColor(R.color.quote_red_color);
        greenValue = SkinManager.getInstance().getColor(R.color.quote_green_color);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {

            @Override
            public void onValuesSelected(List<GCommonEntry> h, int index) {

            }

            @Override
            public void onPrepareLabel(int type, int position, Paint paint) {

            }

            @Override
            public void onPrepareValue(int type, int position, Paint paint) {

            }

            @Override
            public void onEntrySelected(GCommonEntry select, boolean isload, int index) {

                if (dataList != null) {
                    // onBind adds bars from the end of dataList and skips days without a Y, so
                    // chart index is looked up in barDays, which holds the day behind each bar.
                    int tmp = index;
                    if (tmp >= 0 && tmp < barDays.size()) {
                        TradeDayDataType07 data = barDays.get(tmp);
                        if (data != null) {
                            describeView.getAllDatas().get(0).value = data.getX();
                            // The date slot always uses the plain text color, whatever the day's
                            // result.
                            describeView.getAllDatas().get(0).valueColor = textColor;
                            if (data.getY() != null) {
                                // Slot 1 shows the net as profit + loss, e.g. profit 120.5 and
                                // loss -30 give 90.5, shown as "+90.50" in redValue.
                                describeView.getAllDatas().get(1).value = formatValue(data.getY().profit + data.getY().loss);
                                describeView.getAllDatas().get(1).valueColor = colorFor(data.getY().profit + data.getY().loss);
                                describeView.getAllDatas().get(2).value = formatValue(data.getY().profit);
                                describeView.getAllDatas().get(2).valueColor = colorFor(data.getY().profit);
                                describeView.getAllDatas().get(3).value = formatValue(data.getY().loss);
                                describeView.getAllDatas().get(3).valueColor = colorFor(data.getY().loss);
                                describeView.refresh();
                            } else {
                                describeView.getAllDatas().get(1).value = formatValue(0);
                                describeView.getAllDatas().get(1).valueColor = colorFor(0);
                                describeView.getAllDatas().get(2).value = formatValue(0);
                                describeView.getAllDatas().get(2).valueColor = colorFor(0);
                                describeView.getAllDatas().get(3).value = formatValue(0);
                                describeView.getAllDatas().get(3).valueColor = colorFor(0);
                                describeView.refresh();
                            }

                        }
                    }

                }


            }

        });
    }


    /**
     * 初始化颜色
     */
    private void initColors() {
        // Integer.toHexString keeps the alpha byte, so an opaque color 0xFFE53935 becomes
        // "#ffe53935".
        redAdd2Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_red_add2));
        redSub2Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_red_sub2));
        greenAdd1Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_green_add1));
        greenSub2Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_green_sub2));
        redSub1Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_red_sub1));
        redMainColor = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_red));
        greenSub1Color = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_green_sub1));

        greenMainColor = "#" + Integer.toHexString(ContextCompat.
                getColor(context, R.color.public_chart_green));

    }

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_07;
    }

    @Override
    public void onBind(Object tag, TradeDayStatistics data, int position) {
        dataList = GsonListUtil.fromJsonObject(data.getData(),
                new TypeToken<List<TradeDayDataType07>>() {
                });

        // All three lists are recreated on each bind, so a new item never mixes its days with the
        // previous item's.
        entries = new ArrayList<>();
        points = new ArrayList<DataPoint>();
        barDays = new ArrayList<>();
        if (dataList != null) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                TradeDayDataType07 item = dataList.get(i);
                if (item != null) {
                    TradeDayDataType07.YBean yBean = item.getY();
                    if (yBean != null) {
                        // Each bar gets two segment models, added in this order: profit with the
                        // red colors, then loss with the green ones.
                        accItems = new ArrayList<>();

                        DataAccItemModel model1 = new DataAccItemModel();
                        model1.daytimeClickColor = redSub1Color;
                        model1.dayTimeNotClickColor = redAdd2Color;
                        model1.nightTimeClickColor = redMainColor;
                        model1.nightTimeNotClickColor = redSub2Color;
                        // y holds Java's default text for the double, e.g. 120.5 gives "120.5",
                        // while yfloat carries the number itself.
                        model1.y = yBean.profit + "";
                        model1.yfloat = (float) yBean.profit;
                        DataAccItemModel model2 = new DataAccItemModel();
                        model2.daytimeClickColor = greenSub1Color;
                        model2.dayTimeNotClickColor = greenAdd1Color;
                        model2.nightTimeClickColor = greenMainColor;
                        model2.nightTimeNotClickColor = greenSub2Color;
                        model2.y = yBean.loss + "";
                        model2.yfloat = (float) yBean.loss;
                        accItems.add(model1);
                        accItems.add(model2);

                        // The bar's own value is the net of both segments, e.g. 120.5 + (-30) =
                        // 90.5.
                        float y = (float) (yBean.profit + yBean.loss);
                        // x is the count before the add, equal to points.size() and
                        // barDays.size(), which keeps bar, label and day at one index.
                        DataAccumulateEntry entry = new DataAccumulateEntry(y, entries.size());
                        entry.setItemModel(accItems);
                        entries.add(entry);

                        // 添加日期
                        points.add(new DataPoint(item.getX(), points.size(), 0));
                        barDays.add(item);
                    }
                }
            }

            // Highlights the last bar added, which is the first day with a Y in dataList.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0)});

        }

        CommonDataSet dataSet = new CommonDataSet(entries);
        dataSet.setDrawOrder(213);
        AccumulateData groupData = new AccumulateData(points, dataSet);
        groupData.setAccumulate(true);

        chart.setData(groupData);
        chartHelper.refreshChart();
    }

    /**
     * Takes the "#0.00" text from NumberUtils and puts "+" in front only for positive values, e.g.
     * 12 gives "+12.00"; zero and negatives keep NumberUtils' output.
     */
    public String formatValue(double value) {
        //格式 #0.00，正数前加"+"
        String tmp = NumberUtils.format(value, "#0.00", "--");
        if (value > 0) {
            return "+" + tmp;
        } else {
            return tmp;
        }

    }

    /**
     * 根据数值大小，返回数值文字颜色
     */
    public int colorFor(double value) {

        // Zero maps to textColor, gains to red and losses to green; NaN fails both tests and falls
        // through to green.
        if (value == 0) {
            return textColor;
        } else if (value > 0) {
            return redValue;
        } else {
            return greenValue;
        }

    }
}
