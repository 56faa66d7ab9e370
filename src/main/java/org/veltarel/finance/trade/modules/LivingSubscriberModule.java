/*
 * Subscription data model with room and student uids and a single types string.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingSubscriberModule extends BaseModel {

    public String room_uid;
    public String stu_uid;
    public String types;
}
