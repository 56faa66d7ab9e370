package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleDataModel extends BaseModel {

    public TradeCircleModule headLineMes;// "头条"消息
    public TradeCircleModule topMes;// "置顶"消息
    public TradeCircleModule rewardMes;// 获取到的悬赏 消息
    public TradeCircleNewTopicsModel newTopics;//获取到的 热门话题 话题 条数
    public TradeCircleUserModel userInfo;// 用户信息
    public ArrayList<TradeCircleModule> list;// ": "朋友圈消息"
    public ArrayList<TradeCircleModule> top;//   ": "被置顶的朋友圈消息"
    public int defriend; // 是否屏蔽了相互好友的动态
    /**
     * Starts at -1 so a payload without this key stays distinguishable from an explicit 0.
     */
    public int exists_focus = -1; // 是否有相互好友
    /**
     * hotTopics, htopic and hotMarks come from separate keys. Each one is null when absent.
     */
    public String[] hotTopics; // 热门话题

    public ArrayList<TradeCircleHotTopicModel> htopic;// 热门话题

    public ArrayList<TradeCircleHTDataMarksModel> hotMarks;//  "热门话题的 数据"

    public ArrayList<RecommendAttentionModel> recommend;//    推荐关注的人
}
