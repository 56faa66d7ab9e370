/*
 * Describes one series of a multi-line chart, with its name, color and points.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class DataLineMultyModel extends BaseModel {
    public String name;
    public int color;
    public List<DataLineModel> datas;
}
