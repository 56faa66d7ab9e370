package com.veltarel.tradeanalyze.charts.bean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 折线图某个点的数据
 */

public class DataAccModel extends BaseModel {
    /**
     * Y轴的值
     */
    public List<com.alnobex.corechart.data.DataAccItemModel> yDatas;
    /**
     * X轴的值
     */
    public String x;

    /**
     * 这个点的时间戳
     */
    public long time;

    /**
     * 所有的点的值
     */
    public float allValue;
}
