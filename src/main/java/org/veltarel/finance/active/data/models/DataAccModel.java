/*
 * Holds one point of a cumulative chart: its time, total value, x label and the DataAccItemModel
 * parts that make it up.
 */
package org.veltarel.finance.active.data.models;

import com.alnobex.corechart.data.DataAccItemModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class DataAccModel extends BaseModel {
    public long time;
    public float allValue;
    public String x;
    public List<DataAccItemModel> yDatas;
}
