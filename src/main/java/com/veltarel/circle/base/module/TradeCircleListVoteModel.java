/*
 * Holds one vote option. TradeCircleModule.setVoteViewList turns val into a percent label and,
 * once the user has voted, into a fraction.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleListVoteModel extends BaseModel {
    @Expose
    public String item_id;
    @Expose
    public String name;//投票的名字
    @Expose
    public String val;//投票百分数0-100
}
