/*
 * Account status flags as integers, each -1 until set, plus phone, goldenNum and password strings
 * that default to empty.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class TDStatusModel extends BaseModel {

    public int bindTDAccount = -1;
    public int passwordSetted = -1;
    public int applyInfoExisted = -1;
    public int accountStatus = -1;

    public String phoneNum = "";
    public String goldenNum = "";

    public String passWord = "";
}
