/*
 * Result of an order-cancel request: unit, order, cancel and teller numbers, the order status and
 * the trade date, all as strings.
 */
package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFTradeAbortResponseModule extends BaseModel{

    public String UnitNo;//业务单元号
    public String EntrustNo;//委托号
    public String EntrustStatus;//委托状态
    public String TransDate;//交易日期
    public String CancelOrder;//撤单号
    public String TellerNo;//交易柜员号
    public String TellerId;
}
