/*
 * View contract for an inventory screen, built on LoadView typed with the inventory detail bean; a
 * presenter pushes intraday and candlestick chart data and live quote details into it, and reports
 * Volley request failures, an empty chart or the end of loading.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.spdb.common.LoadView;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;

public interface BocInventoryView extends LoadView<BocInventoryDetailBean> {
    void onRequestError(VolleyError volleyError);

    void hideLoading();

    void showTimeChart(TimeChartModuleInfo bean);

    void showCandleStick(CandleStickModuleInfo bean);

    void showQuotesDetail(GetQuotesDetailModule bean);

    void showEmpty();


}
