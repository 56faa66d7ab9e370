/*
 * Callbacks that HistoryMoneyPresenter drives: showLoading before sending, showData with the
 * refresh flag on success, then showMessage for status 1010 or showError otherwise.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesQueryHistoryMoneyModuleInfo;

public interface HistoryMoneyView extends BaseView{
    void showMessage(String str);

    void showError(Throwable t);

    void showData(boolean isRefresh, ZDFuturesQueryHistoryMoneyModuleInfo module);

    void showLoading();
}
