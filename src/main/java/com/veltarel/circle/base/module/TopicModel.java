/*
 * Holds one topic's id, name, background image and content text.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TopicModel extends BaseModel{

	public int topicId;
	public String name;
	public String backImage;
	public String content;

}
