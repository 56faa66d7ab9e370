/*
 * SMS code reply: the random code held as an int and the serial number of the sending transaction.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeOpenAccountPhoneCodeModel extends BaseModel{

    public int randomPassword;//短信随机密码
    public String tranSerialNo = "";//发送短信的交易流水号

    /**
     * Debug text that includes the code itself.
     */
    @Override
    public String toString() {
        return "PFTradeOpenAccountPhoneCodeModel{" +
                "randomPassword=" + randomPassword +
                ", tranSerialNo='" + tranSerialNo + '\'' +
                '}';
    }
}
