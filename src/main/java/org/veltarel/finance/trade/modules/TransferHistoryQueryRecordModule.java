package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 资金流水查询
 */
public class TransferHistoryQueryRecordModule extends BaseModel {
    /**
     * type and state are strings, so compare them with "1" through equals, not as an int.
     */
    public String type;//1:入金 2:出金
    public long timestamp;//时间
    public String time;//12:50
    public String date;//2017-52
    public String money;
    public String state;//0:失败 2:等待 1:成功
    //加入immo，itemType ,重用
    public int itemType = 0;

}
