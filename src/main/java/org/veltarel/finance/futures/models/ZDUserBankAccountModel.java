/*
 * Bank account record whose account, status, bank name, icon and bank number strings each start
 * empty.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class ZDUserBankAccountModel extends BaseModel {

    public String bankAccount = "";
    public String accountStatus = "";
    public String bankName = "";
    public String icon = "";
    public String bankNo = "";
}
