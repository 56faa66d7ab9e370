/*
 * One main-feed message with exposed id, type, pinned flag, read and comment counts, publish time
 * and free-form content; the constants name the type values.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class MainMsgModel extends BaseModel {

	public static final int TYPE_CIRCLE = 1;
	public static final int TYPE_LIVENEWS = 2;
	public static final int TYPE_TECH_PUBLISH = 3;
	/**
	 * Matches the three type constants above, so adding a type means raising it.
	 */
	public static final int TYPE_COUNT = 3;

	/**
	 * msg_id
	 */
	@Expose
	public String msg_id = "";

	/***
	 * "type":"消息类型(1:圈子消息，2:直播消息)"
	 */
	@Expose
	public int type;

	/***
	 * top:所属置顶列表还是非置顶列表（1：置顶 0:非置顶）"
	 */
	@Expose
	public int top;

	/**
	 * 阅读数
	 */
	@Expose
	public int reading;

	/**
	 * 评论数
	 */
	@Expose
	public int comment;

	/**
	 * 消息发布时间
	 */
	@Expose
	public long msg_time;

	/***
	 *消息对应的内容数据，可能直接是字符串， 也可能是数组， 也可能是json对象
	 */
	@Expose
	public Object msg_content;
}
