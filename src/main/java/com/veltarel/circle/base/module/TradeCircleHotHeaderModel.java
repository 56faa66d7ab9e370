package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * Holds the header fields of TradeCircleDataModel, without the message list or user data.
 */
public class TradeCircleHotHeaderModel extends BaseModel {
	
	public TradeCircleModule headLineMes;// "头条"消息
	public TradeCircleModule topMes;// "置顶"消息
	public TradeCircleModule rewardMes;// 获取到的悬赏 消息
	public TradeCircleNewTopicsModel newTopics;//获取到的 热门话题 话题 条数
	public ArrayList<RecommendAttentionModel> recommend;//    推荐关注的人

}
