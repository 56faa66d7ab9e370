/*
 * Plain model of a topic detail: the topic, its status and discussion counts, a list of discussion
 * image strings, and the trade-circle posts under it.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TopDetailModel extends BaseModel {

    public TopicModel topic;
    public int topicStatus;//话题状态 1 正常 0 已删除
    public int queryNum;//讨论人数
    public int discussSize;//讨论内容条数
    public List<String> discussImg;
    public ArrayList<TradeCircleModule> list;
}
