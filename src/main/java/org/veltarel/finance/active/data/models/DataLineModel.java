/*
 * Holds one line-chart point: its time, its x label and a map of series values keyed by string.
 */
package org.veltarel.finance.active.data.models;

import java.util.Map;

import org.veltarel.netmodel.BaseModel;

public class DataLineModel extends BaseModel {
    public Map<String, String> columnChartEnetity;
    public long time;
    public String x;
}
