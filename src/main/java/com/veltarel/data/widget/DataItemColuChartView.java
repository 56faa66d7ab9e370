/*
 * Shows a column chart, inflated from item_data_colum_chart, with a title text above it. Drawing
 * the chart is left to the DisplayLineChartHelper that init creates around it.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;

import java.util.List;

import org.veltarel.finace.DisplayLineChartHelper;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

/**
 * 柱状图
 */
public class DataItemColuChartView extends RelativeLayout {

    private Context context;

    private GCommonChart chart;
    private TextView titleText;
    private View titleView;

    private DisplayLineChartHelper chartHelper;

    public DataItemColuChartView(Context context) {
        super(context);
        init(context);
    }

    public DataItemColuChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataItemColuChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_colum_chart, this, true);
        chart = view.findViewById(R.id.chart);
        chartHelper = new DisplayLineChartHelper(chart);
        titleText = view.findViewById(R.id.title);
        titleView = view.findViewById(R.id.view_title);
    }

    /**
     * All three lists go to the helper unchanged. The title then shows the first display's value,
     * and stays as it was when displays is null, empty or starts with null.
     */
    public void setChartData(List<DataLineModel> dataLineModels,List<DataDisplaysModel> displays,
                             List<DataDisplaysModel> sourceDisplays) {
        chartHelper.setColumnChartData(dataLineModels,displays,sourceDisplays);
        if (displays != null && displays.size() > 0 && displays.get(0) != null) {
            titleText.setText(displays.get(0).value);
        }
    }



}
