/*
 * Gathers a topic's detail data: the topic itself, its status, discussion counts and avatars, and
 * the feed messages posted under it as TradeCircleModule entries.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TopDetailModel extends BaseModel{
	public int topicStatus; //话题进行状态
	public TopicModel topic;
	public int discussSize;//话题讨论总人数
	public int queryNum;//当前已查询数
	public List<String> discussImg;//讨论头像
	public ArrayList<TradeCircleModule> list;
}
