/*
 * Renders one statistics list item as a two-line chart of daily account equity and balance, with a
 * text panel that shows the values of the day the user highlights. onViewCreated2 runs once per
 * view and wires up the chart, the panel, a tip popup that is built only when first needed, and
 * the highlight listener. onBind then parses the item's JSON into dataList and rebuilds the chart
 * from it. The listener reads dataList, so it always reflects the latest bind. It maps chart
 * indices back to list positions because onBind reverses the list and drops days without a Y.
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
import org.veltarel.finace.PieChartHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.trade.widget.UpTriangleView;
import org.veltarel.finance.tradeAnalyse.models.TradeDayDataType08;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.GsonListUtil;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;

public class EquityChartItem implements ItemRenderer<TradeDayStatistics> {

    /**
     * Used to inflate the tip popup and to convert its dp offsets to pixels.
     */
    private Context context;

    private GCommonChart chart;

    /**
     * Wraps the chart; onBind calls its refreshChart after new data is set.
     */
    private PieChartHelper dataHelper;

    private GChartDescribeView describeView;

    /**
     * 当前item需要绘图的数据集合
     */
    List<TradeDayDataType08> dataList;


    // 颜色 （权益动态）
    private int redValueColor;

    private int greenValueColor;

    private int textColor;


    /**
     * Built on the first tap of the tip area and reused on later taps.
     */
    private PopupWindow tipPopup;

    public EquityChartItem(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onViewCreated2(View view) {
        chart = (GCommonChart) view.findViewById(R.id.chart);
        describeView = (GChartDescribeView) view.findViewById(R.id.desc_view);
        // The listener below writes slots 0 to 2 of this panel (date, equity, balance), so this
        // kind must provide at least three entries.
        describeView.setKind(4);

        redValueColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        greenValueColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        dataHelper = new PieChartHelper(chart);

        final RelativeLayout rl_tip = (RelativeLayout) view.findViewById(R.id.rl_tip);

        rl_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipPopup == null) {
                    // 文字提示框

                    View popupLayout = LayoutInflater.from(context).
                            inflate(R.layout.tip_mt4_account, null);
                    UpTriangleView upTriangle = (UpTriangleView) popupLayout.
                            findViewById(R.id.tri_view);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upTriangle.getLayoutParams();
                    // Places the popup's pointer triangle 110dp from its left edge.
                    layoutParams.leftMargin = RequestSigner.dpToPx(context, 110);
                    upTriangle.setLayoutParams(layoutParams);

                    // Full width with wrap-content height; the final true makes the popup
                    // focusable, so it takes touches while open.
                    tipPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // A non-null background is what lets the outside-touch setting dismiss the
                    // popup on older Android versions; being transparent, it adds nothing visible.
                    tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tipPopup.setOutsideTouchable(true);
                    tipPopup.setTouchable(true);
                }

                // Shows the popup 6dp below the tip area.
                tipPopup.showAsDropDown(rl_tip, 0, RequestSigner.dpToPx(context, 6));
            }
        });

        dataHelper.ringBuilder.setScaleEnabled(false);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {

            @Override
            public void onValuesSelected(List<GCommonEntry> h, int index) {

                if (dataList != null) {
                    // Chart indices run in reverse of dataList, as built in onBind, and days
                    // without a Y were skipped, so index maps to the index-th drawn day counted
                    // from the end of dataList.
                    int tmp = -1;
                    // Worked example: for dataList [A, B without Y, C, D], index 0 maps to D (j
                    // 3), 1 to C (j 2), and 2 skips B and lands on A (j 0).
                    for (int j = dataList.size() - 1, n = 0; j >= 0; j--) {
                        TradeDayDataType08 item = dataList.get(j);
                        if (item != null && item.getY() != null && n++ == index) {
                            tmp = j;
                            break;
                        }
                    }
                    // tmp stays -1 when index is negative or past the last drawn day, and the
                    // panel is then left as it was.
                    if (tmp >= 0 && index < dataList.size()) {
                        TradeDayDataType08 data = dataList.get(tmp);
                        if (data != null) {
                            describeView.getAllDatas().get(0).value = data.getX();
                            if (data.getY() != null) {
                                // Equity and balance are formatted to two decimals, with "--"
                                // passed to NumberUtils as the fallback text.
                                describeView.getAllDatas().get(1).value = NumberUtils.format(data.getY().accountEquity, "#0.00", "--");
                                describeView.getAllDatas().get(2).value = NumberUtils.format(data.getY().balance, "#0.00", "--");
                            }
                            describeView.refresh();
                        }
                    }

                }

            }

            @Override
            public void onPrepareLabel(int type, int position, Paint paint) {

            }

            @Override
            public void onPrepareValue(int type, int position, Paint paint) {

            }

            @Override
            public void onEntrySelected(GCommonEntry select, boolean isload, int index) {

            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics_item_08;
    }

    @Override
    public void onBind(Object tag, TradeDayStatistics data, int position) {

        // values holds equity, values2 balance and xVals the day labels; each new item's x is its
        // list's size before the add, so the third drawn day gets x 2 in all three lists.
        ArrayList<GCommonEntry> values = new ArrayList<>();
        ArrayList<GCommonEntry> values2 = new ArrayList<>();
        ArrayList<DataPoint> xVals = new ArrayList<DataPoint>();

        List<CommonDataSet2> sets = new ArrayList<>();
        // Replaced on every bind, so the highlight listener always reads the data of the item now
        // shown.
        dataList = GsonListUtil.fromJsonObject(data.getData(),
                new TypeToken<List<TradeDayDataType08>>() {
                });
        if (dataList != null) {
            // Walking from the end makes the last drawn day in dataList chart index 0.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                TradeDayDataType08 item = dataList.get(i);
                if (item != null) {
                    TradeDayDataType08.YBean yBean = item.getY();
                    if (yBean != null) {
                        values.add(new DataLineEntry((float) yBean.accountEquity, values.size()));
                        values2.add(new DataLineEntry((float) yBean.balance, values2.size()));

                        xVals.add(new DataPoint(item.getX(), xVals.size(), 0));
                    }
                }
            }

            // Highlights the last point added, which is the first day with a Y in dataList.
            chart.setmIndicesToHightlight(new Sample[]{
                    new Sample(values.size() - 1, 0)
            });


        }

        // The sets are built even when dataList is null, so an empty chart then replaces the
        // previous item's data.
        CommonDataSet2 set1 = new CommonDataSet2(values);
        set1.setDrawOrder(215);

        CommonDataSet2 set2 = new CommonDataSet2(values2);
        set2.setDrawOrder(215);

        sets.add(set1);
        sets.add(set2);


        CombinedData combinedData = new CombinedData(xVals, sets);


        chart.setData(combinedData);
        dataHelper.refreshChart();
    }

}
