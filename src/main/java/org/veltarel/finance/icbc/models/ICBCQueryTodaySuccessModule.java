/*
 * Payload for today's completed trades: a total count as text and a list of LoopResult rows that
 * carry the history row's record fields except NaturalDte, and that lack showTopLine.
 */
package org.veltarel.finance.icbc.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCQueryTodaySuccessModule extends BaseModel {

    public String TotalNumber = "";

    public List<LoopResult> LoopResult;


    /**
     *当日成交
     */
    public static class LoopResult extends BaseModel{
        public String DirectionDesc = "";
        public String BargainDate = "";
        public String BargainTime = "";
        public String EntrustNo = "";
        public String BargainAmount = "";
        public String BargainNo = "";
        public String StrongEvenFlag = "";
        public String BargainMoney = "";
        public String AgreementCode = "";

        public String KaratEvenFlag = "";

        public String BargainPrice = "";

        public String BusinessWay = "";

        /**
         * An int starting at 0, outside the record fields, that callers may set per row.
         */
        public int itemType;

    }



}
