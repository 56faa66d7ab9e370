/*
 * Holds request parameters as public fields and has no behaviour of its own.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 当日交易委托请求
 *
 */
public class DelegateRequestModule extends BaseModel {

    /**
     * These four fields have fixed defaults; every other field stays null until a caller sets it.
     */
    public String orderType = "2";
    public String queryRange = "0";
    public String queryFlag = "1";
    public int page = 1;

    public String declareTime;
    public String entrustNo;
    public String queryType;
    public String beginDate;
    public String endDate;
    public String pagingOrderNo;
    public String talentId;
    public String queryRow;
    public String subscribe;
    public String tradeDate;
}
