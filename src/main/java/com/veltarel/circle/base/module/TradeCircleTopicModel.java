/*
 * Holds a topic's id and name, both as strings.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleTopicModel extends BaseModel{
	public String atopic_id;
	public String atopic_name;
}
