package org.veltarel.finance.spdb.models;

import org.veltarel.netmodel.BaseModel;

public class PFQueryHistoryRecordModule extends BaseModel {

    public int itemType = 0; // 0是history，1是today
    public String status;// N：处理中Y：已成交F：失败C：已撤单
    public String direct_desc;// 交易
    public String price;//委托价格
    public String kname;//委托商品名 "371168黄金T+D"
    /**
     * Example: conqty 3000 gives contnum 3 under the conqty/1000 rule.
     */
    public float conqty;//成交量
    public String flag;// 委托方向，0=买，1=卖
    public String date;//成交日期
    public String tmpMoney;//委托金额
    public String status_desc;// 交易
    public int qid;//深发展商品id 2004
    public String time;//成交时间
    /**
     * Timestamps are strings, so millisecond values must be parsed before use.
     */
    public String timestamp;//时间戳,单位毫秒.
    public int contnum;//合约数量(计算方式：conqty/1000)
    public String serialno;
    public String kindId;//商品编号
    public String cancleTimestamp;//订单取消时间戳,单位毫秒
    public String buyOrSall;//交易方向 0 买入 1卖出
    public int num;

    public String conprice = "";//成交价格
}
