package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * Chart entry with one x label and a list of y items.
 */
public class DataAccModel extends BaseModel {

    public String x;//name
    public long time;//time distance u.s
    public float allValue;//所有的value
    /**
     * The list holds the chart library's DataAccItemModel, not the class of that name in this
     * package.
     */
    public List<com.alnobex.corechart.data.DataAccItemModel> yDatas;//数据元
}
