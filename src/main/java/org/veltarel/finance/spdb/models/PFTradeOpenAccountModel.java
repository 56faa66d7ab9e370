/*
 * Account-opening result: a uuid, a serial number and a status message.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeOpenAccountModel extends BaseModel{

    public String uuid = "";
    public String transNo = "";//流水号
    public String statusMsg = "";//状态描述
}
