/*
 * Holds the coin counts for one reward split, a done flag, a reward id, and start and end times.
 * The three strings start as empty text, not null.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeRewardInfoModule extends BaseModel {
    @Expose
    public int goldNum; //该次均分总金狗币
    public int rewardedNum;//该次均分已领取狗币数
    public int goldRemain;   //该次均分剩余狗币数
    public int canRewardNum;//可领取狗币
    public boolean rewardEnd;
    public String startTime = "";
    public String reward_id = "";
    public String endTime = "";

}
