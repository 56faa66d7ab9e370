/*
 * Declares the same four callbacks as SLTradeHomeMineDetailView, in another order and with the
 * refresh flag named running, as its own BaseView contract.
 */
package org.veltarel.finance.simulation.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

import com.welnolin.finance.mvp.BaseView;

public interface SLTradeHomeMineView extends BaseView {
    void showError(VolleyError error);
    void showMineData(SLTradeHomeMineModule slTradeHomeMineModule);
    void showQuote(QuotesModelInfo quotesModelInfo);

    void setRefreshing(boolean running);
}
