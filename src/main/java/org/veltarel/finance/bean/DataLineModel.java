/*
 * Chart line point made of a timestamp, an x label and a string-to-string data map.
 */
package org.veltarel.finance.bean;

import java.util.Map;

import org.veltarel.netmodel.BaseModel;

public class DataLineModel extends BaseModel {
    public long time;//时间戳
    public String x;//x name
    public Map<String, String> columnChartEnetity;//data
}
