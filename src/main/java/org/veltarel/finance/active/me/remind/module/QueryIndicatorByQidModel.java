/*
 * Holds an instrument's indicator setup: display name, picture, the signal types and cycles to
 * pick from, and an int default cycle.
 */
package org.veltarel.finance.active.me.remind.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class QueryIndicatorByQidModel extends BaseModel {
    public String baseName = "";
    public String pictureUrl = "";
    public List<IndicatorSignalTypeBean> signalType;
    public List<IndicatorCycleBean> cycleList;
    public int reminderDefaultCycle;
}
