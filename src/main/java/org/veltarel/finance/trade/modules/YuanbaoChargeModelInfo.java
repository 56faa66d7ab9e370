/*
 * Response wrapper whose data is a list of YuanbaoCharge entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.YuanbaoCharge;

public class YuanbaoChargeModelInfo extends BaseRespModel {

    public ArrayList<YuanbaoCharge> data;
}
