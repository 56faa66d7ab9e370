/*
 * Shows a single-series chart of daily profit values and, when a point is tapped, that day and its
 * signed, colored value in two text views. onViewCreated2 finds the views, reads the red, green
 * and main-text colors from the skin manager and installs the highlight listener. onBind then
 * fills dataList and the chart, but only for items of data type 1. The listener maps a chart index
 * back into dataList by counting non-null elements from the end, and bindResult formats the value.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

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

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.LineChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType01;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;

/**
 * 收益曲线
 */
public class ProfitCurveHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView timeView;
    private TextView resultView;

    private GCommonChart chart;

    private LineChartHelper chartHelper;

    /**
     * Read once at view creation from the current skin; red marks gains and green marks losses.
     */
    private int redColor, greenColor, textColor;

    /**
     * List parsed by the last type 1 bind, in original order with nulls kept; the listener indexes
     * into it directly.
     */
    List<TradeDayDataType01> dataList;

    @Override
    public void onViewCreated2(View viewItem) {
        chart = viewItem.findViewById(R.id.chart);
        chartHelper = new LineChartHelper(chart);
        chartHelper.lineBuilder.setEnabled(false);

        timeView = viewItem.findViewById(R.id.tv_time_value);
        resultView = viewItem.findViewById(R.id.tv_result_value);
        redColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareLabel(int i, int i1, Paint paint) {

            }

            @Override
            public void onValuesSelected(List<GCommonEntry> list, int i) {

            }

            @Override
            public void onEntrySelected(GCommonEntry gCommonEntry, boolean b, int i) {
                if (dataList == null) {
                    return;
                }
                // Entries are added from the end of dataList, skipping null elements, so chart
                // index i holds the i-th non-null element counted from the end. Indices outside the
                // list are ignored.
                int index = -1;
                // For dataList [A, null, B, C] the chart holds C at 0, B at 1 and A at 2. So i = 2
                // walks k = 3, 2, 1 (skipped), 0 and stops with index 0.
                for (int k = dataList.size() - 1, n = 0; k >= 0; k--) {
                    if (dataList.get(k) != null) {
                        if (n == i) {
                            index = k;
                            break;
                        }
                        n++;
                    }
                }
                if (index < 0) {
                    return;
                }
                if(dataList!=null&&dataList.get(index) != null) {
                    timeView.setText(dataList.get(index).getX());

                    double value = dataList.get(index).getY();
                    if (value > 0) {
                        resultView.setTextColor(redColor);
                    } else if (value < 0) {
                        resultView.setTextColor(greenColor);
                    } else {
                        resultView.setTextColor(textColor);
                    }
                    bindResult(resultView, dataList.get(index).getY());
                }
            }

            @Override
            public void onPrepareValue(int i, int i1, Paint paint) {

            }
        });
    }

    @Override
    public void onBind(Object adapter, TradeDayStatistics data, int position) {
        // Items of any other data type leave the chart and dataList as the last type 1 bind left
        // them.
        if (data.getDataType() == 1) {

            ArrayList<GCommonEntry> lineVals = new ArrayList<>();

            ArrayList<DataPoint> xValsList = new ArrayList<>();

            dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType01>>() {
            });
            if (dataList != null) {

                // Reverse walk: the last list element becomes x 0, and the first non-null element
                // ends up as the last point.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    TradeDayDataType01 item = dataList.get(i);
                    if (item != null) {
                        // Column-type entries fill a CommonDataSet3. x is the current count, so
                        // each entry and its day label share an index.
                        DataColumEntry lineEntry = new DataColumEntry((float) item.getY(), lineVals.size());
                        lineVals.add(lineEntry);

                        xValsList.add(new DataPoint(item.getX(), xValsList.size(), 0L));
                    }
                }


                // Preselects the final point, which is dataList's first non-null element.
                chart.setmIndicesToHightlight(new Sample[]{new Sample(lineVals.size() - 1, 0.0F)});
            }
            CommonDataSet3 lineDataSet = new CommonDataSet3(lineVals);
            lineDataSet.setDrawOrder(214);

            CombinedDataSet combinedData = new CombinedDataSet(xValsList, lineDataSet);

            chart.setData(combinedData);


            // Redraws the chart directly instead of going through the helper.
            chart.invalidate();
        }
    }

    /**
     * Formats d to two decimals with -- as the fallback, then sets color and text by sign. Zero
     * gets the main text color and no sign, 12.5 shows in red with a leading +, and a negative
     * value shows in green with only the sign formatting gives. NaN matches no branch and leaves
     * the view unchanged.
     */
    public void bindResult(TextView view, double d) {
        String resultFormar = NumberUtils.format(d, "#0.00", "--");
        if (d == 0) {
            view.setTextColor(textColor);
            view.setText(resultFormar);
        } else if (d > 0) {
            view.setTextColor(redColor);
            view.setText(String.format("+%s", resultFormar));
        } else if (d < 0) {
            view.setTextColor(greenColor);
            view.setText(String.format("%s", resultFormar));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_01;
    }

    @Override
    public void createPresenter() {

    }
}
