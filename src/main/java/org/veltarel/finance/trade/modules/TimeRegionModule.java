/*
 * A time region bounded by start and end, holding its list of quote points.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TimeRegionModule extends BaseModel {

    public long start;
    public long end;
    public ArrayList<TimePointModule> quotes;


}
