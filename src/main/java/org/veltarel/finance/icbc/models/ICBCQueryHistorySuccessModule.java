/*
 * Payload for a page of historical trade records: a total count as text plus a list of LoopResult
 * rows, each row being one record with its direction, date, time, numbers, amounts and flags.
 */
package org.veltarel.finance.icbc.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCQueryHistorySuccessModule extends BaseModel {

    public String TotalNumber = "";

    /**
     * Null until assigned; the field and the nested type share the name LoopResult, and inside the
     * generic the name refers to the type.
     */
    public List<LoopResult> LoopResult;


    /**
     *成交记录
     */
    public static class LoopResult extends BaseModel{
        /**买卖方向*/
        public String DirectionDesc = "";
        /**成交日期*/
        public String BargainDate = "";
        /**成交时间*/
        public String BargainTime = "";
        public String NaturalDte = "";
        /**成交单号*/
        public String BargainNo = "";
        /**委托单号*/
        public String EntrustNo = "";
        /**成交数量*/
        public String BargainAmount = "";
        /**成交金额*/
        public String BargainMoney = "";
        /**交易品种*/
        public String AgreementCode = "";
        /**成交价格*/
        public String BargainPrice = "";
        /**业务类型*/
        public String BusinessWay = "";
        /**等级*/
        public String KaratEvenFlag = "";
        /**强平标志*/
        public String StrongEvenFlag = "";

        /**
         * Not one of the record's text fields: an int starting at 0 that callers may set per row.
         */
        public int itemType;

        /**
         * Starts true, unlike every other field here.
         */
        public boolean showTopLine = true;

    }
}
