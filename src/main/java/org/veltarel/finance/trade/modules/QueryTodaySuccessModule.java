/*
 * One same-day fill row. Quantities, prices and money change stay as strings, timestamp is a long,
 * and itemType, an int, defaults to 0.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：当日成交
 */
public class QueryTodaySuccessModule extends BaseModel {

	public String serialno;

	/**
	 * 成交数量
	 */
	public String contqty;

	public String date;

	public String direct_desc;
	/**
	 * 多单或空单
	 */
	public String flag;

	public String kname;

	/**
	 * 成交价格
	 */
	public String conprice;

	public String ftime;

	/**
	 * 资金变动
	 */
	public String tmpMoney;
	public String buyOrSall;

	/**
	 * 成交时间
	 */
	public long timestamp;

	/**
	 * 成交张数
	 */
	public String contnum;

	public int itemType;//将数据分为两项，头部显示

}
