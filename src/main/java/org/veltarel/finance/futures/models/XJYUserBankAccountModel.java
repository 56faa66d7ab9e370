/*
 * Bank account record whose six string fields (id, status, name, icon, number, user type) each
 * start as an empty string rather than null.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class XJYUserBankAccountModel extends BaseModel {

    public String bankId = "";
    public String status = "";
    public String bankName = "";
    public String icon = "";
    public String bankNo = "";
    public String userType = "";
}
