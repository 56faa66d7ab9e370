/*
 * Holds a quote's name and id, both as strings, for a message's quotes list.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleTopicQuotes extends BaseModel{
	public String qname;
	public String qid;
}
