/*
 * Declares a view for intraday chart data that receives a time chart module and can refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;

/**
 * 分时数据
 */
public interface TimeChartView extends BaseView {
    public void showTimeChart(TimeChartModuleInfo timeInfo);

    public void refreshTimeChart();
}
