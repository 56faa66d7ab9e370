/*
 * Response model whose data holds one account's balances and status as strings; each field
 * defaults to empty, so an absent value reads as "" rather than null.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ICBCQueryAcctBalanceModule extends BaseRespModel {

    /**
     * Null until assigned; check it before reading any balance field.
     */
    public QueryAcctBalanceBean data;

    /**
     * All amounts are strings, so callers must parse them before doing arithmetic, and an empty
     * value will not parse as a number.
     */
    public static class QueryAcctBalanceBean extends BaseModel {
        /**
         * accountBalance : 账户可用余额（资金账户）
         */
        public String accountBalance = "";
        /**
         * accountStatus : 账户状态
         */
        public String accountStatus = "";

        /**
         * accountOpenBankCode : 开户行
         */
        public String accountOpenBankCode = "";

        /**
         * webAccount : webAccount
         */
        public String webAccount = "";

        /**
         * bindAccountNo : 账号
         */
        public String bindAccountNo = "";

        /**
         * remainBalance : 账户余额（协议账户）
         */
        public String remainBalance = "";

    }


}
