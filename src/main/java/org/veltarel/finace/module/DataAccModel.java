/*
 * Row of stacked data: time, x label, per-item y values, and their total value.
 */
package org.veltarel.finace.module;

import com.alnobex.corechart.data.DataAccItemModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class DataAccModel extends BaseModel{

    public long time;
    public String x;
    public List<DataAccItemModel> yDatas;
    public float allValue;
}
