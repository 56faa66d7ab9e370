/*
 * Combines a legend strip and a line chart inflated from one layout, and feeds both from the same
 * data. ChartHelper wraps the chart, and its colors are passed to the legend so each legend entry
 * matches its line.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnobex.corechart.charts.GCommonChart;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.data.chart.ChartHelper;
import org.veltarel.finance.active.data.models.DataDisplaysModel;
import org.veltarel.finance.active.data.models.DataLineModel;

/**
 * 折线的组合：
 * 折线＋titles
 */
public class DataItemLineChartView extends RelativeLayout {
    private Context context;
    private DataLineChartTitle title;//线说明布局：线＋文字
    private GCommonChart chart;//图表
    private ChartHelper chartHelper;//图表的辅助类

    public DataItemLineChartView(Context context) {
        super(context);
        init(context);
    }

    public DataItemLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataItemLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated into this layout, so the child lookups below can find the legend and the chart.
        View parent = LayoutInflater.from(context).inflate(R.layout.item_data_line_chart, this, true);

        title = (DataLineChartTitle) parent.findViewById(R.id.line_title);

        chart = (GCommonChart) parent.findViewById(R.id.linechart);

        chartHelper = new ChartHelper(chart);//初始化helper

        // The legend takes its colors from the helper so its entries line up with the chart's line
        // colors.
        title.setColor(chartHelper.getColor());

    }

    /**
     * 设置数据
     *
     * @param datas 传过来的数据
     * @param lData1 折线图显示的label
     * @param lData2 折线图显示的label
     */
    public void setData(List<List<DataLineModel>> datas, List<DataDisplaysModel> lData1, List<DataDisplaysModel> lData2) {
        // With more than one line, the chart's second label list is lData1 as well. With one line
        // or null data, it is lData2. The legend always receives lData1.
        List<DataDisplaysModel> lData = null;
        if (datas != null && datas.size() > 1) {
            lData = lData1;
        } else {
            lData = lData2;
        }
        chartHelper.setData(datas, lData1, lData);
        title.setData(datas,lData1);
    }



}
