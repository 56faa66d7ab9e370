/*
 * Cancel response record holding the order status, agreement number and withdrawn amount as
 * strings that start empty.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesTradeAbortResponseModule extends BaseModel {
    public String OrderStatus = ""; //委托状态（"已撤单")
    public String AgreementNo = ""; //交割单号
    public String WithdrawAmount = "";  //撤单数量
}
