/*
 * Describes one like on a circle message: the liker's uid, the like id, and the liker's nick and
 * face.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleLikeModel extends BaseModel {
    @Expose
    public String uid;// 赞人的id
    @Expose
    public String lid;// 点赞id
    @Expose
    public String nick;
    @Expose
    public String face;

}
