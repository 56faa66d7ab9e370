/*
 * Transaction model with tradeNo, saleAmt, tranPrice and time strings, all starting empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 当日成交
 */
public class BocCurrentTransactionBean extends BaseBocModel {
    public String tradeNo = "";
    public String saleAmt = "";
    public String tranPrice = "";
    public String time = "";
}
