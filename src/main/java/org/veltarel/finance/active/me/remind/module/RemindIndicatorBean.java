/*
 * Holds one indicator reminder row. Unlike code, its other strings default to null.
 * RemindIndicatorPresenter fills indicatorStatus from the status of the group the row belongs to.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class RemindIndicatorBean extends BaseModel {

    public int id;

    public String cycleId;

    public String code = "";
    /***
     * 信号类型id
     */
    public int signalTypeId;

    public String name;
    public String state;
    public String signalTypeName;

    public String indicatorStatus;

    public String cycleName;
    public String qid;
    public String baseName;
    public String createTime;
}
