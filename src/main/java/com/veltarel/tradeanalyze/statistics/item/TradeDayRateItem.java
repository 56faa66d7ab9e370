/*
 * Shows one day-by-day rate card as a single line series, with a tip area that can be hidden.
 * onBind parses the raw data into TradeDayDataType02 days, multiplies each Y by 100 in place and
 * plots the days in reverse list order. It also records the day behind each point in pointDays.
 * When the highlight moves, the listener looks up that day and fills timeView and resultView.
 * setRateText picks the sign and one of three skin colors from the rate.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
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
import com.alnobex.corechart.data.CommonDataSet2;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tradeanalyze.R;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType02;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import org.veltarel.finance.analyse.weiget.UpTriangleView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.PieChartHelper;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;

public class TradeDayRateItem implements ItemRenderer<TradeDayStatistics> {
    private GCommonChart chart;
    private PieChartHelper chartHelper;
    private Context context;
    /**
     * Holds the parsed days, whose Y values onBind has already multiplied by 100. It is null
     * before the first bind.
     */
    List<TradeDayDataType02> items;
    /**
     * Holds one day per plotted point, in chart x order, and is rebuilt on every bind.
     */
    private List<TradeDayDataType02> pointDays = new ArrayList<>();
    private PopupWindow tipPopup;
    private TextView resultView;
    private TextView timeView;

    /**
     * These colors are read from SkinManager in onViewCreated, so setRateText gives correct colors
     * only after that call.
     */
    private int riseColor, fallColor, zeroColor;

    /**
     * Only decides whether the tip area is visible. The click listener is still attached when the
     * area is hidden.
     */
    private boolean showTip;//是否显示提示

    public TradeDayRateItem(Context context, boolean showTip) {
        this.showTip = showTip;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_02;
    }

    @Override
    public void onViewCreated(View itemView) {
        chart = itemView.findViewById(R.id.chart);
        chartHelper = new PieChartHelper(chart);
        chartHelper.ringBuilder.setEnabled(false);
        timeView = itemView.findViewById(R.id.tv_time_value);
        resultView = itemView.findViewById(R.id.tv_result_value);
        riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
        fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        zeroColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);

        RelativeLayout tipView = itemView.findViewById(R.id.rl_tip);
        if (showTip) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created once on the first tap and then reused, so the hint text and the 50f
                // arrow margin are applied only here.
                if (tipPopup == null) {
                    View v = LayoutInflater.from(context).inflate(R.layout.tr_tip_mt4_account, null);
                    UpTriangleView triView = v.findViewById(R.id.tri_view);
                    TextView tvTop = v.findViewById(R.id.tv_top);
                    tvTop.setText("收益率数据从绑定起开始记录，不支持历史数据查看");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) triView.getLayoutParams();
                    params.leftMargin = RequestSigner.dpToPx(context, 50f);
                    triView.setLayoutParams(params);
                    // With a focusable window, a transparent background and outside touches
                    // enabled, a tap outside the popup dismisses it.
                    tipPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    tipPopup.setOutsideTouchable(true);
                    tipPopup.setTouchable(true);
                }
                tipPopup.showAsDropDown(tipView, 0, RequestSigner.dpToPx(context, 6f));
            }
        });
        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareValue(int index, int stackValueIndex, Paint paint) {

            }

            @Override
            public void onPrepareLabel(int index, int stackValueIndex, Paint paint) {

            }

            @Override
            public void onValuesSelected(List<GCommonEntry> datas, int moveToIndex) {
                if (items == null) {
                    return;
                }
                // Points were built in reverse and skip null items, so chart position i is looked
                // up in pointDays, which holds the day behind each point.
                int index = moveToIndex;
                // Rejects positions outside pointDays, including every position when no day was
                // plotted.
                if (index >= pointDays.size() || index < 0) {
                    return;
                }
                TradeDayDataType02 dataType02 = pointDays.get(index);
                if (dataType02 == null) {
                    return;
                }
                timeView.setText(dataType02.getX());
                // The Y read here has already been multiplied by 100 in onBind, so the text shows
                // the scaled value.
                setRateText(resultView, dataType02.getY());
            }

            @Override
            public void onEntrySelected(GCommonEntry item, boolean clickEntry, int index) {

            }
        });
    }

    /**
     * Rebuilds the chart from scratch on each call. Entries, x labels and pointDays are all new
     * lists, and items is reparsed from data.getData().
     */
    @Override
    public void onBind(Object holder, TradeDayStatistics data, int index) {
        ArrayList<GCommonEntry> entries = new ArrayList<>();
        ArrayList<DataPoint> xValuse = new ArrayList<>();
        List<CommonDataSet2> dataSets = new ArrayList<>();
        items = GsonListUtil.fromJsonObject((List<Object>) data.getData(), new TypeToken<List<TradeDayDataType02>>() {
        });
        pointDays = new ArrayList<>();

        if (items != null) {
            // Example: for items [A, B, C] the loop adds C, B, A, so point 0 is C. Null days are
            // skipped and leave no gap in the positions.
            for (int i = items.size() - 1; i >= 0; i--) {
                //注意：这里反向
                TradeDayDataType02 dataType02 = items.get(i);
                if (dataType02 == null) {
                    continue;
                }
                // Changes the stored day itself, so the chart and the listener both see the scaled
                // value. For example, 0.0523 becomes 5.23. Because items is reparsed on every
                // bind, the scaling happens only once per parsed list.
                dataType02.setY(dataType02.getY() * 100);
                entries.add(new DataLineEntry((float) dataType02.getY(), entries.size()));
                xValuse.add(new DataPoint(dataType02.getX(), xValuse.size(), 0l));
                pointDays.add(dataType02);
            }
            // Highlights the last point, which is the first non-null day in items. When no day was
            // plotted this index is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0f)});//当前初始选择第一个
        }
        CommonDataSet2 dataSet = new CommonDataSet2(entries);
        dataSet.setDrawOrder(215);
        dataSets.add(dataSet);
        CombinedData data1 = new CombinedData(xValuse, dataSets);
        chart.setData(data1);
        chartHelper.refreshChart();
    }

    @Override
    public void createPresenter() {

    }

    /**
     * Example: 1.5 is shown in riseColor with a leading "+". 0.0 is shown in zeroColor with no
     * sign. A negative value is shown in fallColor with no added sign. Every branch appends "%".
     */
    public void setRateText(TextView textView, double rate) {
        String result = NumberUtils.format(rate, "#0.00", "--");
        if (rate == 0.0) {
            textView.setTextColor(zeroColor);
            textView.setText(String.format("%s", result + "%"));
        } else if (rate > 0.0) {
            textView.setTextColor(riseColor);
            textView.setText(String.format("+%s", result + "%"));
        } else if (rate < 0.0) {
            textView.setTextColor(fallColor);
            textView.setText(String.format("%s", result + "%"));
        }
    }

}
