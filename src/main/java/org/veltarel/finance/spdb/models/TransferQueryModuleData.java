/*
 * Transfer query payload with customer, account and TotalNumber strings plus LoopResult rows, a
 * list left null until set.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TransferQueryModuleData extends BaseModel {

    public String Customer_CN = "";
    public String AcctNo = "";
    public String TotalNumber = "";
    public String CustomerFacType = "";
    public ArrayList<TransferLoopResultModel> LoopResult;
}
