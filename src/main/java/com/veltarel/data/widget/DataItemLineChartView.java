/*
 * Hosts an inflated layout holding a line chart and its legend title, and forwards data to both.
 * The chart helper drives the chart and supplies the palette the title uses, so legend colours
 * match the lines.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;

import java.util.List;

import org.veltarel.finace.DataLineChartHelper;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class DataItemLineChartView extends RelativeLayout {
    private GCommonChart chart;
    private Context context;
    private DataLineChartHelper chartHelper;
    private DataLineChartTitle title;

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
        View v = LayoutInflater.from(context).inflate(R.layout.item_data_line_chart, this, true);
        title = v.findViewById(R.id.line_title);

        chart = v.findViewById(R.id.linechart);
        // The helper is built only after inflation, since it is given the chart view found in the
        // layout.
        chartHelper = new DataLineChartHelper(chart);

        title.setColor(chartHelper.getPalette());
    }

    /**
     * With more than one series, the full displays list replaces showDisplays before being passed
     * to the helper. The title always receives every series and display.
     */
    public void setData(List<List<DataLineModel>> datas, List<DataDisplaysModel> displays, List<DataDisplaysModel> showDisplays) {
        if (datas != null) {
            if (datas.size() > 1) {
                showDisplays = displays;
            }
        }

        chartHelper.setLineData(datas, displays, showDisplays);
        title.setData(datas, displays);
    }


}
