/*
 * Screen contract extending BaseView for an abort list whose result and error callbacks both carry
 * an isRequestMore flag, plus refresh, loading and empty-state toggles.
 */
package org.veltarel.finance.simulation.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;

import com.welnolin.finance.mvp.BaseView;

public interface SLTradeHomeAbortDetailView extends BaseView {
    void showError(VolleyError volleyError, boolean isRequestMore);
    void showAbortResult(SLTradeHomeAbortModuleInfo abortModule, boolean isRequestMore);

    void setRefreshing(boolean isRefreshing);

    void showLoading();
    void hideLoading();

    void showEmpty();
    void hideEmpty();
}
