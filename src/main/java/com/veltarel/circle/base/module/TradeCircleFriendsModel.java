/*
 * Pairs a friend's uid with an avatar; TradeCircleUserModel's circle list holds these.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleFriendsModel extends BaseModel {
    public String uid;
    public String avatar;
}
