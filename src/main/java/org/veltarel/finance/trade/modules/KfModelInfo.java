/*
 * BaseRespModel subclass whose data field holds a list of KfBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.KfBean;

public class KfModelInfo extends BaseRespModel {

    public ArrayList<KfBean> data;

}
