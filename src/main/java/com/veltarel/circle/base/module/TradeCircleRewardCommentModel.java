/*
 * Describes one rewarder shown on a message: avatar, uid, nick and authenticate flag, with the
 * amount given as num and num_desc strings.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleRewardCommentModel extends BaseModel {
    public String avatar = "";
    public String uid = "";
    public String num = "";
    public String nick = "";
    public String num_desc = "";
    public int authenticate;

}
