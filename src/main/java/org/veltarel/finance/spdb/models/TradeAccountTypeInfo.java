/*
 * Response whose nested TradeAcctModule carries the bound account type string, empty by default;
 * data itself starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TradeAccountTypeInfo extends BaseRespModel {

    public TradeAcctModule data;

    public static class TradeAcctModule extends BaseModel {

        public String bindAcctType = "";

    }
}
