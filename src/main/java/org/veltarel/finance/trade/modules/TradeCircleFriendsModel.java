/*
 * Plain model of a user id and an avatar, both null until they are assigned.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleFriendsModel extends BaseModel{
    public String uid;
    public String avatar;
}
