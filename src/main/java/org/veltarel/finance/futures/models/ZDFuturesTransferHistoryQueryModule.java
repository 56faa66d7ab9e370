/*
 * Holds one page of transfer history rows with amount, amount type, time, bank status and date as
 * strings, plus positionStr and nextPage.
 */
package org.veltarel.finance.futures.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：转账历史查询实体类
 */
public class ZDFuturesTransferHistoryQueryModule extends BaseModel {
    public String positionStr = "";
    /**
     * Primitive int that starts at 0.
     */
    public int nextPage;

    public List<ZDFuturesTransferHistoryQueryBean> array;

    /**
     * Non-static inner class, so each row keeps a reference to an enclosing
     * ZDFuturesTransferHistoryQueryModule.
     */
    public class ZDFuturesTransferHistoryQueryBean extends BaseModel {
        public String TransAmount = "";
        public String AmountType = "";
        public String TransTime = "";
        public String BankStatus = "";
        public String TransDate = "";

    }
}
