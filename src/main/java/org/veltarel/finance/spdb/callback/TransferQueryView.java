/*
 * Declares a transfer query screen's callbacks: show and hide loading, a result with an
 * isInterested flag, refresh, and an error message.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferQueryModuleInfo;

public interface TransferQueryView extends BaseView {
    public void showLoading();

    public void hideLoading();

    public void showQueryResult(boolean isInterested, TransferQueryModuleInfo moduleInfo);

    public void refreshQuery();

    public void showQueryError(String errorMsg);
}
