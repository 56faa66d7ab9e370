/*
 * Holds a circle user's profile: avatar, username, nick, uid, face, authenticate and focus status,
 * plus a list of friends in circle.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUserModel extends BaseModel {
    /**
     * The elements are typed as Object, so callers must cast each one.
     */
    public ArrayList<Object> quotes;

    public String avatar;//头像

    public String username;

    public int authenticate;

    public String nick; // 用户昵称

    public String uid;

    public String face;
    public int focus_status;

    public ArrayList<TradeCircleFriendsModel> circle;

    public TradeCircleUserModel(TradeCircleUserModel model) {
    }
}
