/*
 * Holds the bars of a horizontal chart together with the current value.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class HorzonalChartModuleInfo extends BaseModel {
    public String curValue;
    public List<HorizonalChartModule> data;
}
