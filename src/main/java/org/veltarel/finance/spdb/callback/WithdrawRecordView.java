/*
 * Declares a withdraw-record screen's callbacks: show and hide loading, a result with an
 * isInterested flag, and an error message.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.WithdrawRecordInfo;

public interface WithdrawRecordView extends BaseView {
    public void showLoading();

    public void hideLoading();

    public void showRecordResult(boolean isInterested, WithdrawRecordInfo info);

    public void showRecordError(String errorMsg);
}
