/*
 * Hosts a column chart inflated from item_data_colum_chart, with DataColumnChartPresenter doing
 * the chart work and a TextView holding the title. bindData forwards the line models and the left
 * and right display lists to the presenter. It then sets the title to the value of the first left
 * display.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnobex.corechart.charts.GCommonChart;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.DataDisplaysModel;
import org.veltarel.finance.active.data.models.DataLineModel;
import org.veltarel.finance.active.data.presenter.DataColumnChartPresenter;

/**
 * 【数据】列表 柱状图表view
 */
public class DataItemColuChartView extends RelativeLayout {

    private GCommonChart chart;

    private TextView title;
    private View titleView;

    private DataColumnChartPresenter chartPresenter;

    private Context context;

    public DataItemColuChartView(Context context) {
        super(context);
        initView(context);
    }

    public DataItemColuChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataItemColuChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_data_colum_chart, this, true);
        chart = (GCommonChart) rootView.findViewById(R.id.chart);

        // The presenter is bound to this chart once and reused for every bindData call.
        chartPresenter = new DataColumnChartPresenter(chart);

        title = (TextView) rootView.findViewById(R.id.title);
        titleView = rootView.findViewById(R.id.view_title);
    }

    public void bindData(List<DataLineModel> models, List<DataDisplaysModel> leftDisplays
            , List<DataDisplaysModel> rightDisplays) {

        chartPresenter.setData(models, leftDisplays, rightDisplays);

        // Without a non-null first left display, the title keeps its previous text.
        if (leftDisplays != null && leftDisplays.size() > 0 && leftDisplays.get(0) != null) {
            title.setText(leftDisplays.get(0).value);
        }
    }
}
