/*
 * Response whose nested TradeAddBindAcctModule carries a single url string, empty by default; data
 * starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TradeAddBindAcctInfo extends BaseRespModel {

    public TradeAddBindAcctModule data;

    public static class TradeAddBindAcctModule extends BaseModel {

        public String url = "";

    }
}
