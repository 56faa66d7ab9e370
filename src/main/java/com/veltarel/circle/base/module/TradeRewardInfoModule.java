/*
 * Holds a reward's time range, id, end flag and gold counts. Only goldNum carries @Expose, and
 * setContentSs places it in the reward prefix.
 */
package com.veltarel.circle.base.module;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeRewardInfoModule extends BaseModel {
    public String startTime = "";
    public String reward_id = "";
    public String endTime = "";
    public boolean rewardEnd;
    @Expose
    public int goldNum;
    public int goldRemain;
    public int rewardedNum;
    public int canRewardNum;

}
