/*
 * Holds the actual, expected and previous values of one column-chart point; all three start empty,
 * not null.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class ColumChartEntry extends BaseModel {
    /**
     * 实际值
     */
    public String result = "";
    /**
     * 预期值
     */
    public String forecast = "";

    /**
     *前值
     */
    public String lastValue ="";
}
