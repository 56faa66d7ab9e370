package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * bill_type and point are Strings, and point can be negative, for example "-20".
 */
public class LivingBillDetailModule extends BaseModel {

    /*
        "timestamp" : 1537321208289, //时间 (直播矫正时间)
        "bill_type" : 23, //类型 (单品套餐的类型 或者 点券礼物)
                //23,24  :  单品 套餐
                //31 :   点券兑换，
                //32：   分享
                //33：   答疑
                //34：   直播
                //35：   评课
        "desc" : "语音追问-17.75黄金走势", //描述
        "point" : -20  //点券
    */
    public long timestamp;
    public String bill_type; // 类型(单品套餐的类型 或者 点券礼物)
    public String desc = ""; //描述
    public String point; //点券

}
