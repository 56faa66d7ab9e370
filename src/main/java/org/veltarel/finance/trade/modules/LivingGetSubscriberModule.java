/*
 * Data model for a user's subscription query: room and student uids plus a list of type strings.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.List;

/***
 * Description:查询用户订阅
 */
public class LivingGetSubscriberModule extends BaseModel {

    public String room_uid;
    public String stu_uid;
    public List<String> types;
}
