/*
 * Declares a transfer-history query screen's callbacks: show and hide loading, a result paired
 * with an isInterested flag, refresh, and an error message string.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;

public interface TransferHistoryQueryView extends BaseView {
    public void showQueryLoading();

    public void hideQueryLoading();

    public void showQueryResult(boolean isInterested, TransferHistoryQueryModuleInfo info);

    public void refreshQuery();

    public void showQueryError(String errorMessage);
}
