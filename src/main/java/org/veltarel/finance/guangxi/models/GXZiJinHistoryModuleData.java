/*
 * Fund flow page with TotalNumber beside a LoopResult list of records that stays null unless
 * filled.
 */
package org.veltarel.finance.guangxi.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class GXZiJinHistoryModuleData extends BaseModel {
    public int TotalNumber;
    public ArrayList<GXZiJinHistoryModel> LoopResult;
}
