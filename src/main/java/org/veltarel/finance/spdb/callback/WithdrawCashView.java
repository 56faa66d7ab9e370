/*
 * Declares a withdraw screen's loading notice, the fetched withdraw-cash info and an error message
 * string; it has no hide-loading call.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;

public interface WithdrawCashView extends BaseView {
    public void showLoading();

    public void showWithdrawCashInfo(TransferWithdrawCashInfo info);

    public void showWithdrawError(String errorMsg);
}
