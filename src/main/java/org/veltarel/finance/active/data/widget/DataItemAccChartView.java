/*
 * Combines a chart, a DataAccTitleView legend and a scrollable popup holding a DataAccMarkView,
 * all inflated from item_data_acc_chart. setData hands the models to DataAccChartPresenter, which
 * drives the chart. The presenter also supplies the legend colors and the index of the model whose
 * yDatas fill the legend. A highlight listener fills the popup with the touched entry and sizes
 * and places it inside the presenter's content rect. An EmptyModelJ event on the default EventBus
 * redraws the chart.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.ChartEntry;
import com.alnobex.corechart.entry.DataAccEntry;
import com.alnobex.corechart.renderer.HighlightRenderer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.DataAccModel;
import org.veltarel.finance.active.data.presenter.DataAccChartPresenter;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.view.ScrollViewIntercept;

/**
 * 【数据】列表 叠加图表view
 */
public class DataItemAccChartView extends RelativeLayout{

    GCommonChart chart;
    DataAccTitleView titleView;
    RelativeLayout markContainer; // markView的容器
    ScrollViewIntercept scrollView; // markView的滑动容器
    DataAccMarkView markView;

    /**
     * The presenter is created around the chart in initView, and it also supplies the content rect
     * used to place the popup.
     */
    DataAccChartPresenter chartPresenter;

    private Context context;

    public DataItemAccChartView(Context context) {
        super(context);
        initView(context);
    }

    public DataItemAccChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataItemAccChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Registered here, and again in onAttachedToWindow after onDetachedFromWindow unregisters,
        // so this instance keeps receiving EmptyModelJ while attached.
        EventBus.getDefault().register(this);
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_data_acc_chart, this, true);

        titleView = (DataAccTitleView) rootView.findViewById(R.id.data_acc_title);
        chart = (GCommonChart) rootView.findViewById(R.id.chart);
        markContainer = (RelativeLayout) rootView.findViewById(R.id.rl_mark);
        scrollView = (ScrollViewIntercept) rootView.findViewById(R.id.scrollView);
        markView = (DataAccMarkView) rootView.findViewById(R.id.mark_view);


        chartPresenter = new DataAccChartPresenter(chart);

        setupChartListener();
    }

    private void setupChartListener() {
        // One LayoutParams object is captured here, then mutated and reapplied on every highlight.
        final LayoutParams params = (LayoutParams) markContainer.getLayoutParams();

        // 添加点击折线监听事件
        chart.setDrawHightListener(new HighlightRenderer.OnDrawHighlightListener() {
            @Override
            public void onHighlight(ChartEntry currentValue,
                                 boolean isLeft, int position) {
                // 分时图被点击
                if (currentValue == null || markContainer == null) return;
                markContainer.setVisibility(View.VISIBLE);
                // The cast expects each highlighted entry on this chart to be a DataAccEntry.
                markView.setData((DataAccEntry) currentValue); // 设置数据

                float markWidth = markView.getContentWidth();
                float markHeight = markView.getContentHeight();

                // If the mark reports zero width or height, the container keeps its previous size
                // but is still shown and repositioned.
                if (markWidth != 0 && markHeight != 0) {
                    params.width = (int) markWidth;

                    // 1.容器高度溢出，则直接填充内容
                    // 2.否则显示完全高度
                    if (markHeight > chartPresenter.getContentRect().bottom - chartPresenter.getContentRect().top) {
                        params.height = (int) (chartPresenter.getContentRect().bottom - chartPresenter.getContentRect().top);
                        scrollView.setInterceptTouchEvent(true);
                    } else {
                        params.height = (int) markHeight;
                        scrollView.setInterceptTouchEvent(false);
                    }
                }

                // 设置顶部间距
                params.topMargin = (int) chartPresenter.getContentRect().top;

                // When isLeft is true, the popup aligns to the chart's left edge, offset by the
                // content rect's left. Otherwise it aligns to the chart's right edge. Passing 0 to
                // addRule clears the opposite alignment so only one side applies.
                if (isLeft) {
                    params.leftMargin = (int) chartPresenter.getContentRect().left;
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.chart);
                    params.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                } else {
                    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chart);
                    params.addRule(RelativeLayout.ALIGN_LEFT, 0);
                }

                markContainer.setLayoutParams(params);
            }

            // <editor-fold desc="绘制十字星空方法">
            @Override
            public void onRelease(int Position, int count,
                                 Paint paint) {
                // 分时图被放开
            }

            @Override
            public void onDrawCrossLine(int bg, int depth, Paint backGround) {

            }
            // </editor-fold>

            @Override
            public void onMultiHighlight(List<ChartEntry> currentValues,
                                 int position) {
                // 柱状图多指标时被调用
            }

        });
    }

    public void setData(List<DataAccModel> models) {
        // The presenter always receives the list, even when it is null or empty. In that case the
        // legend is left as it was.
        chartPresenter.setData(models);

        if (models == null || models.size() == 0)
            return;

        // 处理底部title view

        titleView.setColors(chartPresenter.getDayColors(), chartPresenter.getNightColors());
        // 设置标题模型

        int titleIndex = chartPresenter.getTitleIndex();

        // An index outside the list or a null model leaves the legend unchanged.
        if (titleIndex < 0 || titleIndex >= models.size())
            return;

        if (models.get(titleIndex) == null)
            return;

        titleView.setModels(models.get(titleIndex).yDatas);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onEvent(EmptyModelJ event) {
        // postInvalidate queues the redraw on the UI thread, so the event may come from any
        // thread.
        if (chart != null)
            chart.postInvalidate();
    }
}
