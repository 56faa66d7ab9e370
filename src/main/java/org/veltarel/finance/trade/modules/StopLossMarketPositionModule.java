package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Numbers such as num, price and buyOrSall are kept as strings and must be parsed before
 * arithmetic.
 */
public class StopLossMarketPositionModule extends BaseModel {
    public String status;
    public String serialno;
    public String date;//日显示
    public String time;//分秒显示
    public String timestamp;//时间戳 区分是否为重复的分秒的时间提醒
    public String kname;
    public String buyOrSall;//1为买，0为卖
    public int itemType;//类型标示
    public String tmpMoney;//定义的临时资金
    public String num;//手数
    public String price;//价格
}
