/*
 * Screen contract extending BaseView for the quote detail page. It receives the quote detail, the
 * quote config, the time chart, a trade record and the defer-and-vol data, along with loading
 * dialog toggles. Volley errors arrive through two separate methods, showDataError and showError.
 */
package org.veltarel.finance.simulation.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;

import com.welnolin.finance.mvp.BaseView;

public interface SLQuoteDetailView extends BaseView {
    void showQuoteDetail(GetQuotesDetailModule module);
    void showQuoteConfig(SLQuoteConfigModel module);
    void showTimeChart(TimeChartModuleInfo module);
    void showDataError(VolleyError volleyError);

    void showTradeRecord(TradeRecordInfo tradeRecordInfo);
    void showLoadingDialog();
    void hideLoadingDialog();

    void showError(VolleyError volleyError);
    void showDeferAndVol(PFTradeDeferAndVolModuleInfo deferAndVolInfo);
}
