/*
 * Response wrapper whose data holds a single YYBean.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.YYBean;

public class GetYYModelInfo extends BaseRespModel {

    public YYBean data;
}
