/*
 * One chart row: time, x label, and string values keyed by name.
 */
package org.veltarel.finace.module;

import java.util.Map;

import org.veltarel.netmodel.BaseModel;

public class DataLineModel extends BaseModel {

    public long time;
    public String x;
    public Map<String, String> columnChartEnetity;
}
