/*
 * Declares a transfer-history screen's callbacks: show and hide loading, a query result with an
 * isInterested flag, refresh, and an error message string.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;

public interface TransferHistoryView extends BaseView {
    public void showLoading();

    public void hideLoading();

    public void showHistoryResult(boolean isInterested, TransferHistoryQueryModuleInfo moduleInfo);

    public void refreshHistory();

    public void showHistoryError(String errorMsg);
}
