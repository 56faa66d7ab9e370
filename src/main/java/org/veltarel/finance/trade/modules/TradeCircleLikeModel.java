/*
 * Plain model of a like: user id, nickname, face and a like id, each marked @Expose.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleLikeModel extends BaseModel {
    @Expose
    public String uid;
    @Expose
    public String nick;
    @Expose
    public String face;
    @Expose
    public String lid;

    public TradeCircleLikeModel() {
    }

}
