package com.veltarel.tradeanalyze.charts.bean;

import java.util.Map;

import org.veltarel.netmodel.BaseModel;

/**
 * 折线图的点集合
 */
public class DataLineModel extends BaseModel {
    /**
     * X轴的值
     */
    public String x;

    /**
     * 点的时间戳
     */
    public long time;

    /**
     * 折线/柱线点数值
     */
    public Map<String, String> columnChartEnetity;
}
