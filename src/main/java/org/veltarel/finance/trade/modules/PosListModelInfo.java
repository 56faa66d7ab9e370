/*
 * BaseRespModel subclass whose data field holds a list of PosItemBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.PosItemBean;

public class PosListModelInfo extends BaseRespModel {

    public ArrayList<PosItemBean> data;
}
