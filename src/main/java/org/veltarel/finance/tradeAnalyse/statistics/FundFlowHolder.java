/*
 * Draws a two-series line chart of daily final rights and net deposit from a statistics item, and
 * shows the values of a tapped point in a describe view. onViewCreated2 must run before onBind: it
 * finds the chart and describe view, builds the helper, and installs the tip and highlight
 * listeners. onBind parses the item's data into dataList and builds both series from the end of
 * the list backward. It also records in pointDays the day behind each plotted point, so the
 * highlight listener can map a chart index back to its day. The tip popup is built on the first
 * tap and reused afterwards.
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

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.PieChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.trade.widget.UpTriangleView;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType03;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.GsonListUtil;
import org.veltarel.finance.util.RequestSigner;

/**
 * 资金流水
 */
public class FundFlowHolder implements ItemRenderer<TradeDayStatistics> {

    private GCommonChart chart;

    /**
     * Wraps the chart; its ring builder is switched off at view creation, and refreshChart()
     * redraws after each bind.
     */
    private PieChartHelper chartHelper;

    /**
     * Days parsed by the last bind, in their original order; while it is null the highlight
     * listener does nothing.
     */
    List<TradeDayDataType03> dataList;

    /**
     * Days that produced a point, in chart order, so entry i here is chart point i. Replaced with
     * a new list on every bind.
     */
    private List<TradeDayDataType03> pointDays = new ArrayList<>();

    /**
     * Created on the first tap of the tip row and kept for later taps.
     */
    private PopupWindow tipPopup;

    private Context context;

    private GChartDescribeView describeView;

    public FundFlowHolder(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated2(View viewItem) {
        chart = viewItem.findViewById(R.id.chart);
        describeView = viewItem.findViewById(R.id.desc_view);
        describeView.setKind(3);
        chartHelper = new PieChartHelper(chart);
        chartHelper.ringBuilder.setEnabled(false);

        RelativeLayout rlTip = viewItem.findViewById(R.id.rl_tip);
        rlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built only once: the tip layout is inflated, its text set, the pointer triangle
                // pushed 155 dp from the left, and the result stored in tipPopup.
                if (tipPopup == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.tip_mt4_account, null);
                    UpTriangleView triView = view.findViewById(R.id.tri_view);
                    TextView tvTop = view.findViewById(R.id.tv_top);
                    tvTop.setText("净入金：截止当日的累计净入金");

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) triView.getLayoutParams();
                    layoutParams.leftMargin = RequestSigner.dp2px(context, 155.0F);
                    triView.setLayoutParams(layoutParams);

                    // Full width, content height and focusable; together with the transparent
                    // background and outside touch, a tap elsewhere closes it.
                    tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tipPopup.setOutsideTouchable(true);
                    tipPopup.setTouchable(true);
                }
                // Shown 6 dp below the tip row on every tap, with dp values turned into pixels by
                // dp2px.
                tipPopup.showAsDropDown(rlTip, 0, RequestSigner.dp2px(context, 6.0F));
            }
        });

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareLabel(int i, int i1, Paint paint) {

            }

            @Override
            public void onValuesSelected(List<GCommonEntry> list, int i) {
                if (dataList != null) {
                    // Entries were added in reverse and days without a YBean were skipped, so chart
                    // index i is looked up in pointDays. Out-of-range indices return early.
                    int index = i;
                    if (index < 0 || index >= pointDays.size()) {
                        return;
                    }
                    TradeDayDataType03 item = pointDays.get(index);
                    if(item!=null) {
                        // Slot 0 takes the date, slot 1 final rights and slot 2 net deposit, each
                        // formatted to two decimals with -- as the fallback. Days reach pointDays
                        // only after getY() returned non-null during the bind.
                        describeView.getAllDatas().get(0).value = item.getX();
                        if(item.getY()!=null) {
                            describeView.getAllDatas().get(1).value = NumberUtils.format(item.getY().getFinalRights(), "#0.00", "--");
                            describeView.getAllDatas().get(2).value = NumberUtils.format(item.getY().getNetDeposit(), "#0.00", "--");
                        }
                        describeView.refresh();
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

        // The two series grow in step, one entry per day that has a YBean. Each entry's x is the
        // series size before the add, so x runs 0, 1, 2 in chart order.
        ArrayList<GCommonEntry> finalRights = new ArrayList<>();
        ArrayList<GCommonEntry> netDeposit = new ArrayList<>();


        ArrayList<DataPoint> xValsList = new ArrayList<>();
        List<CommonDataSet2> dataSets = new ArrayList<>();

        dataList = GsonListUtil.fromJsonObject(data.getData(), new TypeToken<List<TradeDayDataType03>>() {
        });
        // A fresh list per bind keeps its indices aligned with this bind's points only.
        pointDays = new ArrayList<>();
        if (dataList != null) {
            // Walking from the last element to the first puts dataList's final item at x 0. For
            // [d1, d2, d3] the points are d3, d2, d1, and d1 ends up highlighted.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                TradeDayDataType03 item = dataList.get(i);
                if (item != null) {
                    TradeDayDataType03.YBean yBean = item.getY();
                    if (yBean != null) {
                        DataLineEntry lineEntry = new DataLineEntry((float) yBean.getFinalRights(), finalRights.size());
                        finalRights.add(lineEntry);

                        DataLineEntry lineEntry2 = new DataLineEntry((float) yBean.getNetDeposit(), netDeposit.size());
                        netDeposit.add(lineEntry2);

                        // The label's x matches the entries' x, so labels, both series and
                        // pointDays share one index.
                        xValsList.add(new DataPoint(item.getX(), xValsList.size(), 0L));
                        pointDays.add(item);
                    }
                }
            }


            // Preselects the last point, which comes from the lowest-index day in dataList that
            // had a YBean.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(finalRights.size() - 1, 0.0F)});
        }

        // When dataList is null both series are empty but are still set on the chart in place of
        // the previous data.
        CommonDataSet2 finalRightsDataSet = new CommonDataSet2(finalRights);
        finalRightsDataSet.setDrawOrder(215);

        CommonDataSet2 netDepositDataSet = new CommonDataSet2(netDeposit);
        netDepositDataSet.setDrawOrder(215);

        dataSets.add(finalRightsDataSet);
        dataSets.add(netDepositDataSet);

        CombinedData combinedData = new CombinedData(xValsList, dataSets);

        chart.setData(combinedData);


        // Redraws through the helper once the new data is in place.
        chartHelper.refreshChart();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_03;
    }

    @Override
    public void createPresenter() {

    }
}
