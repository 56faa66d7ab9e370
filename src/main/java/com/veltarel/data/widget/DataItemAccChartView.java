/*
 * Combines an accumulated bar chart, its legend (DataAccTitleView) and a tooltip (DataAccMarkView
 * inside a scroll container), all inflated from item_data_acc_chart. setData passes the list to
 * AccumulateChartHelper, then gives the legend the helper's colour arrays and the items of the
 * entry at the helper's max index. When the chart reports a selected entry, the listener fills the
 * tooltip and sizes its container from the tooltip's content. It then caps the container to the
 * chart's drawing area and pins it to the chart's left or right side. While attached, the view
 * listens for EmptyModelJ events and redraws the chart.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.veltarel.data.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.finace.AccumulateChartHelper;
import org.veltarel.finace.module.DataAccModel;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.widget.ScrollViewIntercept;

/**
 * 累计柱状图
 */
public class DataItemAccChartView extends RelativeLayout {

    private Context context;

    GCommonChart chart;
    ScrollViewIntercept scrollView;
    RelativeLayout markContainer;
    DataAccMarkView markView;
    DataAccTitleView titleView;

    AccumulateChartHelper chartHelper;

    public DataItemAccChartView(Context context) {
        super(context);
        init(context);
    }

    public DataItemAccChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataItemAccChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_acc_chart, this, true);
        titleView = view.findViewById(R.id.data_acc_title);
        chart = view.findViewById(R.id.chart);
        markContainer = view.findViewById(R.id.rl_mark);
        scrollView = view.findViewById(R.id.scrollView);
        markView = view.findViewById(R.id.mark_view);
        chartHelper = new AccumulateChartHelper(chart);
        bindChartListener();
    }

    private void bindChartListener() {

        // One LayoutParams object is captured here and changed on every selection, so rules and
        // margins set by one selection remain until a later one overwrites them.
        final LayoutParams layoutParams = (LayoutParams) markContainer.getLayoutParams();

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {

            @Override
            public void onValuesSelected(List<GCommonEntry> commonEntrys, int position) {
            }


            @Override
            public void onEntrySelected(GCommonEntry entry, boolean offseLeft, int currentIndex) {

                if (entry == null) {
                    return;
                }

                if (markContainer == null) {
                    return;
                }

                markContainer.setVisibility(View.VISIBLE);

                // The selected entry must be a DataAccumulateEntry; for any other entry type the
                // cast throws ClassCastException.
                markView.setData((DataAccumulateEntry) entry);

                // The size is read directly from the tooltip's content calculation rather than
                // from measurement, so it is available right after setData. If either value is 0,
                // the container keeps its previous size.
                float width = markView.getContentWidth();
                float height = markView.getContentHeight();
                if (width != 0 && height != 0) {
                    layoutParams.width = (int) width;
                    // A tooltip taller than the chart area is capped to that height, and the
                    // scroll container is set to intercept touches. A shorter tooltip gets its own
                    // height, with interception turned off. For a 300-pixel tooltip over a chart
                    // area from 40 to 240, the container is 200 tall.
                    if (height > chartHelper.getChartRect().bottom - chartHelper.getChartRect().top) {
                        layoutParams.height = (int) (chartHelper.getChartRect().bottom - chartHelper.getChartRect().top);
                        scrollView.setInterceptTouchEvent(true);
                    } else {
                        layoutParams.height = (int) height;
                        scrollView.setInterceptTouchEvent(false);
                    }
                }

                layoutParams.topMargin = (int) chartHelper.getChartRect().top;

                // When offseLeft is true, the tooltip goes against the chart's left edge, offset
                // by the drawing area's left; otherwise it aligns to the chart's right edge.
                // Setting the opposite rule to 0 removes it, so the two alignments never apply
                // together.
                if (offseLeft) {
                    layoutParams.leftMargin = (int) chartHelper.getChartRect().left;
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.chart);
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chart);
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                }

                markContainer.setLayoutParams(layoutParams);
            }

            @Override
            public void onPrepareValue(int highIndex, int leftRight, Paint paint) {

            }

            @Override
            public void onPrepareLabel(int highIndex, int mHightlightLabelColor, Paint mLabelPaint) {

            }

        });
    }

    public void setData(List<DataAccModel> accModelList) {
        // The helper always receives the list, even when it is null or empty; only the legend
        // update is skipped in those cases.
        chartHelper.setAccumulateData(accModelList);
        if (accModelList == null || accModelList.size() == 0) {
            return;
        }

        titleView.setColors(chartHelper.getDayLabels(), chartHelper.getNightLabels());
        int maxIndex = chartHelper.getMaxIndex();
        // The legend lists the items of the model at the helper's max index. The guard means an
        // out-of-range index or a null model leaves the legend as it was.
        if (maxIndex >= 0 && maxIndex < accModelList.size() && accModelList.get(maxIndex) != null) {
            titleView.setModels(accModelList.get(maxIndex).yDatas);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * postInvalidate lets the redraw be requested from whichever thread posts the event.
     */
    public void onEvent(EmptyModelJ emptyModelJ) {
        if (chart != null) {
            chart.postInvalidate();
        }
    }
}
