/*
 * Draws a line chart of daily rate values as percentages and shows the tapped day and its signed,
 * colored percentage in two text views. The constructor decides whether the tip row is shown.
 * onViewCreated2 must run before any bind: it finds the views, loads the skin colors and installs
 * the tip and highlight listeners. onBind parses the data into dataList, scales each value by 100
 * in place and plots from the end backward. It fills pointDays with the day behind each point,
 * which the listener uses to turn a chart index into a day. The tip popup is built on the first
 * tap and reused.
 */
package org.veltarel.finance.tradeAnalyse.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.CommonDataSet2;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.PieChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.UpTriangleView;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType02;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;

/**
 * 收益率曲线
 */
public class RateCurveHolder implements ItemRenderer<TradeDayStatistics> {

    private TextView timeView;
    private TextView resultView;

    private GCommonChart chart;

    /**
     * Wraps the chart with its ring builder turned off; refreshChart() redraws after each bind.
     */
    private PieChartHelper chartHelper;


    private int redColor, greenColor, textColor;

    /**
     * Days parsed by the last bind; after onBind their y values have already been multiplied by
     * 100.
     */
    List<TradeDayDataType02> dataList;

    /**
     * Days in chart order, so entry i is point i. Replaced on every bind.
     */
    private List<TradeDayDataType02> pointDays = new ArrayList<>();

    /**
     * Only shows or hides the tip row; the click listener is attached either way.
     */
    private boolean showTip;

    private PopupWindow tipPopup;

    private Context context;

    public RateCurveHolder(Context context, boolean showTip) {
        this.showTip = showTip;
        this.context = context;
    }

    @Override
    public void onViewCreated2(View viewItem) {
        chart = viewItem.findViewById(R.id.chart);
        chartHelper = new PieChartHelper(chart);
        chartHelper.ringBuilder.setEnabled(false);

        timeView = viewItem.findViewById(R.id.tv_time_value);
        resultView = viewItem.findViewById(R.id.tv_result_value);
        redColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        RelativeLayout rlTip = viewItem.findViewById(R.id.rl_tip);
        if (showTip) {
            rlTip.setVisibility(View.VISIBLE);
        } else {
            rlTip.setVisibility(View.GONE);
        }
        rlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap inflates the tip layout, sets its text, moves the pointer triangle
                // 50 dp from the left and stores the popup; later taps reuse it.
                if (tipPopup == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.tip_mt4_account, null);
                    UpTriangleView triView = view.findViewById(R.id.tri_view);
                    TextView tvTop = view.findViewById(R.id.tv_top);
                    tvTop.setText("收益率数据从绑定起开始记录，不支持历史数据查看");

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) triView.getLayoutParams();
                    layoutParams.leftMargin = RequestSigner.dp2px(context, 50.0F);
                    triView.setLayoutParams(layoutParams);

                    tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tipPopup.setOutsideTouchable(true);
                    tipPopup.setTouchable(true);
                }
                // Drops 6 dp below the tip row, and the outside-touchable transparent background
                // lets a tap elsewhere close it.
                tipPopup.showAsDropDown(rlTip, 0, RequestSigner.dp2px(context, 6.0F));
            }
        });

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareLabel(int i, int i1, Paint paint) {

            }

            // Entries were added in reverse, skipping null items, so chart index i is looked up in
            // pointDays, the day behind each point. Indices outside it are ignored.
            @Override
            public void onValuesSelected(List<GCommonEntry> list, int i) {
                if (dataList != null) {
                    int index = i;
                    if (index < pointDays.size() && index >= 0) {
                        TradeDayDataType02 item = pointDays.get(index);
                        if (item != null) {
                            timeView.setText(item.getX());

                            // item.getY() is already a percentage here because onBind scaled it.
                            bindResult(resultView, item.getY());
                        }
                    }
                }
            }

            @Override
            public void onEntrySelected(GCommonEntry gCommonEntry, boolean b, int i) {

            }

            @Override
            public void onPrepareValue(int i, int i1, Paint paint) {

            }
        });
    }

    @Override
    public void onBind(Object adapter, TradeDayStatistics data, int position) {

        ArrayList<GCommonEntry> lineVals = new ArrayList<>();

        ArrayList<DataPoint> xValsList = new ArrayList<>();
        List<CommonDataSet2> dataSets = new ArrayList<>();

        // Parsed anew on each bind; the list's items are then changed in place below.
        dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType02>>() {
        });
        pointDays = new ArrayList<>();
        if (dataList != null) {

            for (int i = dataList.size() - 1; i >= 0; i--) {
                TradeDayDataType02 item = dataList.get(i);
                if (item != null) {
                    // Turns the stored ratio into a percent in place, e.g. 0.0123 becomes 1.23.
                    // The chart, pointDays and bindResult all see the scaled value.
                    item.setY(item.getY() * 100);

                    // x is the count so far, matching the label index and the pointDays index.
                    DataLineEntry lineEntry = new DataLineEntry((float) item.getY(), lineVals.size());
                    lineVals.add(lineEntry);
                    xValsList.add(new DataPoint(item.getX(), xValsList.size(), 0L));
                    pointDays.add(item);
                }
            }


            // Preselects the last point, the lowest-index non-null day in dataList.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(lineVals.size() - 1, 0.0F)});
        }

        // With null data the set is empty but still replaces the chart's data.
        CommonDataSet2 lineDataSet = new CommonDataSet2(lineVals);
        lineDataSet.setDrawOrder(215);
        dataSets.add(lineDataSet);

        CombinedData combinedData = new CombinedData(xValsList, dataSets);

        chart.setData(combinedData);


        chartHelper.refreshChart();
    }

    /**
     * Works like a signed two-decimal formatter with % appended. 1.23 shows red +1.23%, zero shows
     * the formatted zero and % in the main text color, and a negative value shows green with only
     * formatting's sign. NaN matches no branch and leaves the view as it was.
     */
    public void bindResult(TextView view, double d) {
        String resultFormar = NumberUtils.format(d, "#0.00", "--");
        if (d == 0) {
            view.setTextColor(textColor);
            view.setText(String.format("%s", resultFormar + "%"));
        } else if (d > 0) {
            view.setTextColor(redColor);
            view.setText(String.format("+%s", resultFormar + "%"));
        } else if (d < 0) {
            view.setTextColor(greenColor);
            view.setText(String.format("%s", resultFormar + "%"));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_02;
    }

    @Override
    public void createPresenter() {

    }
}
