/*
 * BaseRespModel subclass whose data splits messages into an unpinned common list and a pinned top
 * list, plus the newest timestamp.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class MainMsgModelInfo extends BaseRespModel {

	@Expose
	public MainMsgDataModel data;

	public static class MainMsgDataModel extends BaseModel{
		/**
		 * 非置顶消息
		 */
		@Expose
		public ArrayList<MainMsgModel> common;

		/**
		 * 置顶消息
		 */
		@Expose
		public ArrayList<MainMsgModel> top;

		/**
		 * 本次返回列表中最新（最大）消息的时间
		 */
		@Expose
		public String newest_timestamp;

		public ArrayList<MainMsgModel> dataList; // 构造集合
	}

}
