/*
 * Response wrapper whose data field holds one CalendarBean.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.CalendarBean;

public class DailyMainDataModelInfo extends BaseRespModel {
    public CalendarBean data;

    public DailyMainDataModelInfo() {
    }
}
