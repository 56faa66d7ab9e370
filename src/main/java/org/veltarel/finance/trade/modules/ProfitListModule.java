/*
 * One profit or loss entry: amount text and unit, both defaulting to empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ProfitListModule extends BaseModel {
	/**
	 * 收益/亏损
	 */
	public String profit = "";

	/**
	 * 单位
	 */
	public String account = "";
}
