/*
 * Screen contract extending BaseView that receives a quote and the mine module separately, a
 * Volley error, and a refresh-state toggle.
 */
package org.veltarel.finance.simulation.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

import com.welnolin.finance.mvp.BaseView;

public interface SLTradeHomeMineDetailView extends BaseView {
    void showQuote(QuotesModelInfo quotesModelInfo);
    void showMineData(SLTradeHomeMineModule slTradeHomeMineModule);
    void showError(VolleyError error);

    void setRefreshing(boolean isRefreshing);
}
