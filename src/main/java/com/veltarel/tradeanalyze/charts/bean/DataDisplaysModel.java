package com.veltarel.tradeanalyze.charts.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * 折线图的颜色对应的模型
 */
public class DataDisplaysModel extends BaseModel {

    /**
     * 命名
     */
    public String name = "";
    /**
     * 对应的值
     */
    public String value = "";
}
