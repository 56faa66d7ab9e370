/*
 * Response model nesting two levels deep: data holds info, which holds two balance strings, so a
 * reader must null-check both data and info before reaching either balance.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ICBCTradeHomeTransferInfo extends BaseRespModel{
    public ICBCTradeBalanceData data;

    public static class ICBCTradeBalanceData extends BaseModel{
        public ICBCTradeBalanceInfo info;
    }


    public static class ICBCTradeBalanceInfo extends BaseModel{
        /**
         * UsableBalance : 可用金额
         * RemainBalance : 可取金额
         */
        public String UsableBalance = "";
        public String RemainBalance = "";
    }

}
