/*
 * Draws the type-1 day statistics as a chart row and shows the x label and y value of the touched
 * point in two text views. onViewCreated wires the views, the skin colours and a highlight
 * listener. onBindItem parses the data into dataList and feeds the chart in reverse list order.
 * The listener reads the same dataList field, so it shows values from the latest bind that carried
 * type 1.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.baseEntry.DataColumEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.data.CommonDataSet3;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tradeanalyze.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType01;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.LineChartHelper;
import org.veltarel.finance.util.GsonListUtil;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * describe: 盈亏图表
 */
public class ProfitChartHolder implements ItemRenderer<TradeDayStatistics> {

    private LineChartHelper chartHelper;
    private TextView timeText;
    private TextView resultText;
    /**
     * Colours for positive, negative and zero values, read once from the skin manager.
     */
    private int upColor;
    private int downColor;
    private int flatColor;
    /**
     * Parsed list from the latest type-1 bind, in server order; binds of other types leave it as
     * it was.
     */
    List<TradeDayDataType01> dataList;
    private GCommonChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_01;
    }

    @Override
    public void onViewCreated(View view) {
        chart = view.findViewById(R.id.chart);
        chartHelper = new LineChartHelper(chart);
        // onViewCreated runs before any bind, so the listener below may fire while dataList is
        // still null.
        chartHelper.lineBuilder.setEnabled(false);
        timeText = view.findViewById(R.id.tv_time_value);
        resultText = view.findViewById(R.id.tv_result_value);
        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onValuesSelected(List<GCommonEntry> values, int index) {
            }

            @Override
            public void onPrepareLabel(int index, int size, Paint paint) {

            }

            @Override
            public void onPrepareValue(int i, int i1, Paint paint) {

            }

            @Override
            public void onEntrySelected(GCommonEntry e, boolean shouldRepeat, int index) {
                if (dataList == null) {
                    return;
                }
                // 图表数据为倒序，需转换回列表下标
                index = dataList.size() - index - 1;
                // For three items, chart index 0 maps to list index 2 and chart index 2 maps to
                // list index 0; indices outside the list are ignored.
                if (index < 0 || index >= dataList.size() || dataList == null || dataList.get(index) == null) {
                    return;
                }
                timeText.setText(dataList.get(index).getX());
                double yV = dataList.get(index).getY();
                if (yV > 0) {
                    resultText.setTextColor(upColor);
                } else if (yV < 0) {
                    resultText.setTextColor(downColor);
                } else {
                    resultText.setTextColor(flatColor);
                }
                bindResultValue(resultText, dataList.get(index).getY());
            }

        });
    }

    @Override
    public void onBindItem(Object adapter, TradeDayStatistics t, int position) {
        // Rows of any other data type leave both the chart and dataList untouched.
        if (t.getDataType() == 1) {
            ArrayList<GCommonEntry> yVals2 = new ArrayList<>();
            ArrayList<DataPoint> yVals1 = new ArrayList<>();
            dataList = GsonListUtil.fromJsonObject(t.getData(),
                    new TypeToken<List<TradeDayDataType01>>() {
                    });
            if (dataList != null) {
                // Walking backwards puts the last list item at chart index 0 and the first item at
                // the highest index; each entry takes the running count as its index, so skipped
                // null items leave no gaps.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    TradeDayDataType01 item = dataList.get(i);
                    if (item != null) {
                        yVals2.add(new DataColumEntry((float) item.getY(), yVals2.size()));
                        yVals1.add(new DataPoint(item.getX(), yVals1.size(), 0L));
                    }
                }
                // Highlights the highest chart index, which is the first item of the list.
                chart.setmIndicesToHightlight(new Sample[]{new Sample(yVals2.size() - 1, 0f)});
            }
            // If parsing yields null, an empty data set is still set, which clears the previous
            // chart.
            CommonDataSet3 lineDataSet = new CommonDataSet3(yVals2);
            lineDataSet.setDrawOrder(214);
            CombinedDataSet data = new CombinedDataSet(yVals1, lineDataSet);
            chart.setData(data);
            chart.invalidate();
        }
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Zero is shown in the neutral colour with no prefix, a positive value gets a leading plus,
     * and a negative value is shown as formatted; a NaN matches no branch and leaves the view
     * unchanged.
     */
    public void bindResultValue(TextView textView, double value) {
        String string = NumberFormatter.format(value, 2, true);
        if (value == 0) {
            textView.setTextColor(flatColor);
            textView.setText(string);
        } else if (value > 0) {
            textView.setTextColor(upColor);
            textView.setText(String.format("+%s", string));
        } else if (value < 0 ){
            textView.setTextColor(downColor);
            textView.setText(String.format("%s", string));
        }
    }

}
