/*
 * Pairs an x label with the column-chart values at that point.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class DataColumModel extends BaseModel {
    public String x;
    public ColumChartEntry columnChartEnetity;
}
