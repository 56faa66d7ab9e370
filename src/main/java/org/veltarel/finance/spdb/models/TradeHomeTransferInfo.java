/*
 * Response carrying balance details in data, which starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TradeHomeTransferInfo extends BaseRespModel {

    public TradeBalance data;

    /**
     * Non-static inner class, so Java code must create it through an outer instance; balances
     * default to "0" and other fields to empty.
     */
    public class TradeBalance extends BaseModel {
        public String Balance = "0";
        public String RemainBalance = "0";
        public String BankName = "";
        public String WebAccount = "";
        public String AcctNo = "";
    }
}
