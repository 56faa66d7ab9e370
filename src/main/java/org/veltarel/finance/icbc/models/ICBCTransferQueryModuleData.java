/*
 * Transfer query payload: a total count as text and a list of transfer records that stays null
 * until assigned.
 */
package org.veltarel.finance.icbc.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ICBCTransferQueryModuleData extends BaseModel {

    public String TotalNumber = "";
    public ArrayList<ICBCTransferLoopResultModel> LoopResult;

}
