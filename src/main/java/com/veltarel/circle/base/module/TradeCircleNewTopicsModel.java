/*
 * Wraps a list of new topics together with an integer count kept apart from the list.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleNewTopicsModel extends BaseModel{
	public ArrayList<NewTopicModel> list; //新话题的 list
	public int num;
}
