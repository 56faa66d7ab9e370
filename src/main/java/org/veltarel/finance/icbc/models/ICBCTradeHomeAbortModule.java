/*
 * Payload listing orders: a list of LoopResultBean rows and a total count as text, each row
 * holding the order's price, amounts, times, status and flags as strings.
 */
package org.veltarel.finance.icbc.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCTradeHomeAbortModule extends BaseModel {

    public List<LoopResultBean> LoopResult;

    public String TotalNumber = "";

    public static class LoopResultBean extends BaseModel {
        /**
         * Defaults to "0" rather than empty, unlike the other text fields here.
         */
        public String StrongEvenFlag = "0";
        public String NaturalDte = "";
        public String EntrustPrice = "";
        public String EntrustAmount = "";
        /**
         * This field and EntrustDate have no default and start null, so callers must null-check
         * them, unlike the fields set to empty.
         */
        public String NoBargainAmount;

        public String directionDesc = "";
        public String EntrustNo = "";
        public String BargainAmount = "";
        public String EntrustTime = "";
        public String EntrustDate;
        public String EntrustStatus = "";
        public String cancelOrder = "";
        public String AgreementCode = "";
        public String BusinessWay = "";
        public String AgreementNo = "";
        public String declareTime = "";
        public String tradeDate = "";
        public String KaratEvenFlag = "";

        /**
         * An int starting at 0; together with showTopLine, which starts true, it is a per-row
         * value outside the order fields.
         */
        public int itemType;

        public boolean showTopLine = true;
    }
}
