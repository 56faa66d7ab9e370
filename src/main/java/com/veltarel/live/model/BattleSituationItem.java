package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 盈亏结算 item
 */
public class BattleSituationItem extends BaseModel{
    /**
     * Price levels (point, create_profit, create_loss) are strings. Parse them before comparing or
     * doing arithmetic.
     */
    public int id;                                    ///建仓记录的id
    public String product_name;//产品名称
    public long timestamp;            //建仓时间
    public String bill_type;//买涨买跌
    public int parent;//是否是头寸
    public int finish_status;//结算状态，1 为建仓中，2 为爆仓中，3 为已返仓（结算状态）
    public String tea_uid;//交易员id
    public String create_direction;//方向（买涨="up"，买跌="down"）
    public String point;//币商点位
    public String create_profit;//止盈点位
    public String create_loss;//止损点位
    public String create_desc;//观点描述
    public String status;//return_profit（"return_profit" ：盈利) ,return_money（ "return_money" :无盈亏） ,return_loss（ "return_loss" :亏损）
    public String create_diff;

}
