package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class DataETFItemModel extends BaseModel {
    public String date = "";  //.获取日期( 日/周
    public String margin = "";//.保证金黄金值 ( protect
    public String ton = "";//.持仓总量 ( mount
    public String pos = "";    //.增减持 ( increase
    public String price = "";    //.当日金价
    public String ounce = "";    //.每金衡盎司保证金 ( amount
    /**
     * All fields are strings defaulting to empty, including the numeric ones, so they must be
     * parsed before any arithmetic.
     */
    public String type = "";    //.周期 ( day/week  天/周
    public String value = "";    //价值总额
}
