/*
 * Record entry model of nine strings, all starting empty, and an isFirstYear flag that starts
 * false.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易记录
 */
public class BocCurrentRecordBean extends BaseModel {
    public String orderNo = "";
    public String orderDate = "";
    public String orderStatus = "";
    public String weight = "";
    public String buyPrice = "";
    public String saleAmt = "";
    public String actualSaleAmt = "";
    public String actualTranPrice = "";

    public String tradeType = "";//业务类型
    public boolean isFirstYear = false;
}
