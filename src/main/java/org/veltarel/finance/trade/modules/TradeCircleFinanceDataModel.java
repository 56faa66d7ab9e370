/*
 * Finance data item with an image, a title and forecast, previous and actual values; it extends no
 * base class.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

public class TradeCircleFinanceDataModel {

    @Expose
    public String img = "";
    @Expose
    public String title = "";
    @Expose
    public String expand = "";  //预测值
    @Expose
    public String before = "";  //前值
    @Expose
    public String reality = "";  //实际值
}
