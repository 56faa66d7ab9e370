/*
 * Shows one day-by-day statistics card with two line series, final rights and net deposit, plus a
 * tappable hint popup. onViewCreated looks up the views, builds the popup on demand and registers
 * a highlight listener. onBind parses the card's raw data into TradeDayDataType03 days, plots them
 * in reverse list order and records the day behind each point in pointDays. When the user moves
 * the highlight, the listener reads pointDays at the chart position and writes that day's values
 * into describeView. onBind uses chart and chartHelper, so it needs onViewCreated to have run
 * first.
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
import com.veltarel.tradeanalyze.module.TradeDayDataType03;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import org.veltarel.finance.analyse.weiget.UpTriangleView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.PieChartHelper;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;

public class TradeDayNetDepositItem implements ItemRenderer<TradeDayStatistics> {
    private GCommonChart chart;
    private PieChartHelper chartHelper;
    private GChartDescribeView describeView;
    /**
     * The parsed list in the order the data arrived, replaced on every bind. It is null before the
     * first bind, and also when parsing gives null, and the listener then ignores selections.
     */
    List<TradeDayDataType03> items;
    /**
     * Holds one day per plotted point, in chart x order. onBind assigns a new list instead of
     * clearing this one, so each bind starts from an empty mapping.
     */
    private List<TradeDayDataType03> pointDays = new ArrayList<>();
    /**
     * Built on the first tap of the tip area and reused for every later tap.
     */
    private PopupWindow tipPopup;
    private Context context;

    public TradeDayNetDepositItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_03;
    }

    @Override
    public void onViewCreated(View itemView) {
        chart = itemView.findViewById(R.id.chart);
        describeView = itemView.findViewById(R.id.desc_view);
        describeView.setKind(3);
        chartHelper = new PieChartHelper(chart);
        chartHelper.ringBuilder.setEnabled(false);

        RelativeLayout tipView = itemView.findViewById(R.id.rl_tip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint text and the arrow margin are set only here, while the popup is
                // created, so every later tap shows the same content.
                if (tipPopup == null) {
                    View v = LayoutInflater.from(context).inflate(R.layout.tr_tip_mt4_account, null);
                    UpTriangleView triView = v.findViewById(R.id.tri_view);
                    TextView tvTop = v.findViewById(R.id.tv_top);
                    tvTop.setText("净入金：截止当日的累计净入金");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) triView.getLayoutParams();
                    // Moves the triangle inside the popup layout right by the pixel value
                    // RequestSigner.dpToPx returns for 143f.
                    params.leftMargin = RequestSigner.dpToPx(context, 143f);
                    triView.setLayoutParams(params);
                    // With a focusable window, a transparent background and outside touches
                    // enabled, a tap outside the popup dismisses it.
                    tipPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    tipPopup.setOutsideTouchable(true);
                    tipPopup.setTouchable(true);
                }
                // Anchors the popup below tipView and moves it down by
                // RequestSigner.dpToPx(context, 6f) pixels.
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
                // onBind adds items from the last one to the first and skips days without a Y, so
                // chart position i is looked up in pointDays, which holds the day behind each point.
                int index = moveToIndex;
                // When no day was plotted, pointDays is empty and every index fails this check.
                if (index < 0 || index >= pointDays.size()) {
                    return;
                }
                TradeDayDataType03 dataType03 = pointDays.get(index);
                if (dataType03 == null) {
                    return;
                }
                // Slot 0 gets the day label, slot 1 the final rights and slot 2 the net deposit.
                // Both amounts use the "#0.00" pattern, with "--" passed as the fallback.
                describeView.getAllDatas().get(0).value = dataType03.getX();
                if (dataType03.getY() != null) {
                    describeView.getAllDatas().get(1).value = NumberUtils.format(dataType03.getY().getFinalRights(), "#0.00", "--");
                    describeView.getAllDatas().get(2).value = NumberUtils.format(dataType03.getY().getNetDeposit(), "#0.00", "--");
                }
                describeView.refresh();
            }

            @Override
            public void onEntrySelected(GCommonEntry item, boolean clickEntry, int index) {

            }
        });
    }

    @Override
    public void onBind(Object holder, TradeDayStatistics data, int index) {
        ArrayList<GCommonEntry> finalRightsEntries = new ArrayList<>();
        ArrayList<GCommonEntry> netDepositEntries = new ArrayList<>();
        ArrayList<DataPoint> xValuse = new ArrayList<>();
        List<CommonDataSet2> dataSets = new ArrayList<>();
        // Converts the untyped list from data.getData() into TradeDayDataType03 objects through
        // GsonListUtil with a TypeToken. The listener reads the result later through items and
        // pointDays.
        items = GsonListUtil.fromJsonObject((List<Object>) data.getData(), new TypeToken<List<TradeDayDataType03>>() {
        });
        pointDays = new ArrayList<>();
        if (items != null) {
            // Example: for items [A, B, C] where B has no Y, the loop visits C, B, A and skips B.
            // Points 0 and 1 are then C and A, and pointDays is [C, A].
            for (int i = items.size() - 1; i >= 0; i--) {
                //注意：这里反向
                TradeDayDataType03 dataType03 = items.get(i);
                if (dataType03 == null) {
                    continue;
                }
                TradeDayDataType03.YBean yBean = dataType03.getY();
                if (yBean == null) {
                    continue;
                }
                // Each x position is the list's current size, so positions stay 0, 1, 2 and so on
                // even when days are skipped. Both series and xValuse grow together, so they share
                // the same positions.
                finalRightsEntries.add(new DataLineEntry((float) yBean.getFinalRights(), finalRightsEntries.size()));
                netDepositEntries.add(new DataLineEntry((float) yBean.getNetDeposit(), netDepositEntries.size()));
                xValuse.add(new DataPoint(dataType03.getX(), xValuse.size(), 0L));
                pointDays.add(dataType03);
            }
            // Highlights the last point, which is the first usable day in items. When every day
            // was skipped this index is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(finalRightsEntries.size() - 1, 0f)});//当前初始选择第一个
        }
        // When items is null, both data sets and the x list are empty, and the chart still gets
        // that empty data and is refreshed.
        CommonDataSet2 finalRightsDataSet = new CommonDataSet2(finalRightsEntries);
        finalRightsDataSet.setDrawOrder(215);

        CommonDataSet2 netDepositDataSet = new CommonDataSet2(netDepositEntries);
        netDepositDataSet.setDrawOrder(215);

        dataSets.add(finalRightsDataSet);
        dataSets.add(netDepositDataSet);
        CombinedData data1 = new CombinedData(xValuse, dataSets);
        chart.setData(data1);
        chartHelper.refreshChart();
    }

    @Override
    public void createPresenter() {

    }
}
