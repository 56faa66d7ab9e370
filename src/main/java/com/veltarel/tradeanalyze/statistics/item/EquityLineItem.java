/*
 * Shows a daily account-equity and balance line chart, with a tip popup opened by tapping a row
 * and a detail row that follows the highlighted point. onViewCreated wires up the views, the popup
 * and the highlight listener once. onBind parses the day list into the dataList field and rebuilds
 * two line series over a shared x axis. The listener reads dataList, so it describes points from
 * the latest bind. It relies on onBind having built the points in the same reversed order,
 * skipping the same days, that it walks.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.CommonDataSet2;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType08;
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
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 逐日权益与结余
 */

public class EquityLineItem implements ItemRenderer<TradeDayStatistics> {

    /**
     * Kept so the click listener can inflate the tip layout and convert dp to pixels.
     */
    private Context context;
    private GCommonChart chart;
    private PieChartHelper chartHelper;
    private GChartDescribeView describeView;
    private int neutralColor, upColor, downColor;
    /**
     * Created on the first tap and reused for later taps, so the tip layout is inflated only once
     * per item.
     */
    private PopupWindow tipPopup;
    /**
     * Day list parsed by the latest onBind and shared with the highlight listener; while it is
     * null the listener does nothing.
     */
    List<TradeDayDataType08> dataList;

    public EquityLineItem(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(View view) {

        chart = (GCommonChart) view.findViewById(R.id.chart);
        describeView = (GChartDescribeView) view.findViewById(R.id.desc_view);
        describeView.setKind(4);

        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        chartHelper = new PieChartHelper(chart);

        RelativeLayout rlTip = (RelativeLayout) view.findViewById(R.id.rl_tip);
        rlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipPopup == null) {
                    View v1 = LayoutInflater.from(context).inflate(R.layout.tr_tip_mt4_account, null);
                    UpTriangleView tri = (UpTriangleView) v1.findViewById(R.id.tri_view);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tri.getLayoutParams();
                    // Places the tip's triangle 110dp from the left edge of the tip layout.
                    layoutParams.leftMargin = RequestSigner.dp2px(context, 110f);
                    tri.setLayoutParams(layoutParams);
                    // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, and the
                    // last argument makes the popup focusable.
                    tipPopup = new PopupWindow(v1, -1, -2, true);

                    // 需要设置一下此参数，点击外边可消失
                    tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    // 设置点击窗口外边窗口消失
                    tipPopup.setOutsideTouchable(true);
                    // 设置此参数，否则无法点击
                    tipPopup.setTouchable(true);
                }
                // Shows the popup 6dp below the tip row on every tap, whether it was just created
                // or reused.
                tipPopup.showAsDropDown(rlTip, 0, RequestSigner.dp2px(context, 6f));
            }
        });

        chartHelper.ringBuilder.setEnabled(false);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onValuesSelected(List<GCommonEntry> list, int i) {
                if (dataList != null) {
                    // Points were built in reverse and days without a y value were skipped, so
                    // index i maps to the i-th drawn day counted from the end of dataList.
                    int x = -1;
                    // n counts only drawn days, and because of the && short-circuit it is
                    // incremented only when the day and its y value are both non-null. Example:
                    // days [A, B, C] with B lacking y are drawn as C, A. For i = 1, C raises n to
                    // 1, B is skipped without touching n, and A matches, giving x = 0.
                    for (int j = dataList.size() - 1, n = 0; j >= 0; j--) {
                        TradeDayDataType08 td = dataList.get(j);
                        if (td != null && td.getY() != null && n++ == i) {
                            x = j;
                            break;
                        }
                    }
                    if (x >= 0 && x < dataList.size()) {
                        TradeDayDataType08 yb = dataList.get(x);
                        if (yb != null) {
                            // Slots 0, 1 and 2 of the describe view take the day's label, its
                            // equity and its balance, each formatted with the "#0.00" pattern and
                            // "--" as the fallback text passed to NumberUtils.
                            describeView.getAllDatas().get(0).value = yb.getX();
                            if (yb.getY() != null) {
                                describeView.getAllDatas().get(1).value = NumberUtils.format(yb.getY().accountEquity,"#0.00","--");
                                describeView.getAllDatas().get(2).value = NumberUtils.format(yb.getY().balance,"#0.00","--");
                            }
                            describeView.refresh();
                        }
                    }
                }
            }

            @Override
            public void onPrepareLabel(int i, int i2, Paint paint) {

            }

            @Override
            public void onEntrySelected(GCommonEntry commonEntry2, boolean isTopEntry, int i3) {

            }

            @Override
            public void onPrepareValue(int i, int i2, Paint paint) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_08;
    }

    @Override
    public void onBind(Object o, TradeDayStatistics data, int i) {
        // Builds into fresh lists on every bind, so points from an earlier bind never carry over
        // into the new chart.
        ArrayList<GCommonEntry> entryArrayList = new ArrayList<>();
        ArrayList<GCommonEntry> entryArrayList3 = new ArrayList<>();
        ArrayList<DataPoint> xDataPoints = new ArrayList<>();
        List<CommonDataSet2> commonDataSet2List = new ArrayList<>();

        // Replaces the shared dataList that the highlight listener maps indexes against.
        dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType08>>() {
        });

        if (dataList != null) {
            //倒序
            for (int j = dataList.size() - 1; j >= 0; j--) {
                TradeDayDataType08 td = dataList.get(j);
                if (td != null) {
                    TradeDayDataType08.YBean yBean = td.getY();
                    if (yBean != null) {
                        //權益
                        DataLineEntry entry0 = new DataLineEntry((float) yBean.accountEquity, entryArrayList.size());

                        entryArrayList.add(entry0);

                        //結餘
                        DataLineEntry entry1 = new DataLineEntry((float) yBean.balance, entryArrayList3.size());

                        entryArrayList3.add(entry1);


                        // Adds one x label per drawn day in the same step as both entries, so the
                        // equity, balance and label lists keep the same length and line up by
                        // index.
                        xDataPoints.add(new DataPoint(td.getX(), xDataPoints.size(), 0));
                    }
                }
            }
            // Pre-highlights the last drawn point, which is the earliest non-skipped element of
            // dataList because of the reversal; with no drawn days the index is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entryArrayList.size() - 1, 0)});
        }

        CommonDataSet2 commonDataSet2 = new CommonDataSet2(entryArrayList);
        commonDataSet2.setDrawOrder(215);
        CommonDataSet2 commonDataSet3 = new CommonDataSet2(entryArrayList3);
        commonDataSet3.setDrawOrder(215);

        commonDataSet2List.add(commonDataSet2);
        commonDataSet2List.add(commonDataSet3);
        // The equity set comes first and the balance set second, and both share xDataPoints. The
        // chart is still set when dataList is null, in which case both series are empty.
        CombinedData combinedData = new CombinedData(xDataPoints, commonDataSet2List);
        chart.setData(combinedData);

        chartHelper.refreshChart();
    }

    @Override
    public void createPresenter() {

    }
}
