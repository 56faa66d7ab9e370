/*
 * Holds an account-opening status record: message, account and transaction ids, current step,
 * redirect URL, display wording and contact fields, all strings defaulting to empty.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeOpenAccountStatusModel extends BaseModel {
    public String statusMsg = "";
    public String accountId="";
    public String transNo="";
    public String step="";
    public String redirectUrl="";
    public String avatar="";
    public String color="";
    public String phone="";
    public String tencent="";
    public String customerName ="";
    public String mainWording="";
    public String secondaryWording="";
}
