/*
 * User details for the account page: trading account number, signed mobile number, and ID number
 * and name, all as strings.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeMineSafeUserInfoModel extends BaseModel {


    public String goldTransNo;  //交易账号
    public String signMobileNo; //手机号
    public String idNo;         //身份证号
    public String idName;       //身份证姓名

    /**
     * Prints all four fields in full; a field that was never set appears as null.
     */
    @Override
    public String toString() {
        return "PFTradeMineSafeUserInfoModel{" +
                "goldTransNo='" + goldTransNo + '\'' +
                ", signMobileNo='" + signMobileNo + '\'' +
                ", idNo='" + idNo + '\'' +
                ", idName='" + idName + '\'' +
                '}';
    }
}
