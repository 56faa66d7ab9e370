/*
 * Same shape as the headline model: a total count, a defriend value and a list of trade circle
 * entries.
 */
package com.veltarel.circle.moduleme.module;

import com.veltarel.circle.base.module.TradeCircleModule;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * @Description 打赏
 */
public class RewardModule extends BaseModel {
    public int totalNum;
    public int defriend;
    public ArrayList<TradeCircleModule> list;
}
