/*
 * BaseRespModel subclass whose ProfitListModule list starts empty rather than null.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class ProfitListInfo extends BaseRespModel {
	public ArrayList<ProfitListModule> data = new ArrayList<>();
}
