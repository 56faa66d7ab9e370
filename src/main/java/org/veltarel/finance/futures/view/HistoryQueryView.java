/*
 * Callbacks that HistoryQueryPresenter drives: showData with the refresh flag on success,
 * showMessage for status 1010, and showError for any other failure.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesTransferHistoryQueryModuleInfo;

public interface HistoryQueryView extends BaseView {
    void showMessage(String str);

    void showError(Throwable t);

    void showData(boolean isRefresh, ZDFuturesTransferHistoryQueryModuleInfo module);

}
