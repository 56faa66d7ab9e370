/*
 * Screen contract extending BaseView for abort results; errors arrive as any Throwable with an
 * isRefresh flag, and there are two pairs of loading toggles.
 */
package org.veltarel.finance.simulation.views;

import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;

import com.welnolin.finance.mvp.BaseView;

public interface SLTradeHomeAbortView extends BaseView {
    void showError(Throwable throwable, boolean isRefresh);
    void showAbortResult(SLTradeHomeAbortModuleInfo abortModule);

    void setRefreshing(boolean isRefreshing);

    void showLoadingDialog();
    void hideLoadingDialog();

    void showLoading();
    void hideLoading();
}
