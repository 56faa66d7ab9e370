/*
 * One gift event: the sender's avatar, name, uid and role id, an amount, and the GiftItemBean
 * sent.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 从服务器获取礼物信息
 */
public class GetGiftMessage extends BaseModel {
    public String avatar;	            //送礼人的头像
    public String user_name;         //昵称
    public int amount;
    public int user_authenticate;//经纪人[大v] 角色id
    public String uid;               //学员id
    public GiftItemBean gift;
}
