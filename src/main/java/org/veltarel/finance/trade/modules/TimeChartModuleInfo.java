/*
 * Response wrapper holding one TimeChartModule in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TimeChartModuleInfo extends BaseRespModel {
    public TimeChartModule data;
}
