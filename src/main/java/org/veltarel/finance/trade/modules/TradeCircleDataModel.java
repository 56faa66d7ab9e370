/*
 * Plain model of one trade-circle feed. It holds new and hot topic data and the pinned and regular
 * post lists. It also holds single pinned, reward and headline posts, recommended users, the
 * user's info, hot topic names, and the block and focus flags.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleDataModel extends BaseModel {

    public TradeCircleNewTopicsModel newTopics;
    public ArrayList<TradeCircleHTDataMarksModel> hotMarks;
    public ArrayList<TradeCircleModule> top;//置顶
    public ArrayList<TradeCircleModule> list;
    public TradeCircleModule topMes;
    public TradeCircleModule rewardMes;
    public TradeCircleModule headLineMes;
    public ArrayList<TradeCircleHotTopicModel> htopic;
    public ArrayList<RecommendAttentionModel> recommend;
    public TradeCircleUserModel userInfo;
    public String[] hotTopics;
    public int defriend; //是否拉黑,0否,1是
    /**
     * Starts at -1 instead of the int default of 0.
     */
    public int exists_focus = -1;
}
