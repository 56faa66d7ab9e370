/*
 * One bill record with a description, timestamp, bill type and point; desc starts empty.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

// 订单信息
public class LivingBillDetailModule extends BaseModel {
    public String desc = "";//交易品种名称
    public long timestamp;//时间戳
    public String bill_type;	//	买涨/买跌
    public String point;//币商点位


}
