/*
 * Response model for binding a trade account; its payload holds text digits, a trade token and an
 * int verification result.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ICBCTradeBindAccountModule extends BaseRespModel {


    public GHTradeBindAccountModel data;

    public static class GHTradeBindAccountModel extends BaseModel {
        public String digits = "";
        /**
         * Starts at -1, so a payload whose result was never set is told apart from a 0.
         */
        public int verificationResult = -1;
        public String tradeToken = "";
    }
}
