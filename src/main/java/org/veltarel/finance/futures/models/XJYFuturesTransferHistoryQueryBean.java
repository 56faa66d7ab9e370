/*
 * One transfer history entry holding money, entrust date and time, result fields, appId,
 * amountType, and an isShow flag that starts at "0".
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTransferHistoryQueryBean extends BaseModel{

    public String money = "";
    //时间
    public String entrustTime = "";
    //日期
    public String entrustDate = "";
    public String dealResult = "";
    public String appId = "";
    public String amountType = "";
    public String explainResult = "";
    public String isShow = "0"; // 是否显示

}
