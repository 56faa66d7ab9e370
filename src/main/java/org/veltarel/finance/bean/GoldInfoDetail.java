/*
 * One gold operation record: id, user, time, serial number, client IP, description, amount and
 * operation type. The string fields start as empty strings rather than null, and the amount is
 * kept as text.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class GoldInfoDetail extends BaseModel {
    public GoldInfoDetail() {
    }

    public int id;
    public String uid = "";                 //用户id
    public String generateTime = "";        //时间
    public String serialNumber = "";        //流水号
    public String clientIp = "";            //客户端IP
    public String detailsDesc = "";         //详情描述
    public String goldAmount = "";          //操作黄金数量
    public int operationType;               //操作类型
}
