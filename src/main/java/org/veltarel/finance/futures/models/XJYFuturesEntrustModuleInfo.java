/*
 * Reply holding a list of order entries. Each entry is a flat record of strings for order number,
 * amounts, prices, dates and times, status, direction and contract, plus an int itemType.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesEntrustModuleInfo extends BaseRespModel {

    /**
     * Stays null until the list is assigned.
     */
    public List<XJYFuturesEntrustBean> data;
    public static class XJYFuturesEntrustBean extends BaseModel{

        public String entrustType = "";
        public String entrustNo = "";
        public String karatEvenFlag = "";
        public String entrustAmount = "";
        public String entrustTime = "";
        public String entrustPrice = "";
        public String agreementNo = "";
        public String businessWay = "";
        public String naturalDte = "";
        public String entrustDate = "";
        public String entrustStatus = "";
        public String agreementCode = "";
        public String bargainAmount = "";
        public String declareTime = "";
        public String isRevoke = "";
        public String entrustDirection = "";
        public String entrustStatusName = "";
        public String financeID = "";
        public String agreementName = "";
        public String forceDropReason = "";
        public String orderSysID = "";
        /**
         * The only non-string field; nothing in this class sets it, so it starts at 0.
         */
        public int itemType;
    }


}
