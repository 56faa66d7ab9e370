/*
 * Response wrapper whose data holds one DongBean.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.DongBean;

public class GetDongModelInfo extends BaseRespModel {

    public DongBean data;

    public GetDongModelInfo() {
    }
}
