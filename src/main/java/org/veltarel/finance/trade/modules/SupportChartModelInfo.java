/*
 * Response wrapper holding a list of SupportBean.SupportChartBean items; it declares no
 * constructor of its own.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.SupportBean;

public class SupportChartModelInfo extends BaseRespModel {

    public ArrayList<SupportBean.SupportChartBean> data;

}
