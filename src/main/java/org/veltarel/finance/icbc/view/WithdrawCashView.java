/*
 * Screen contract that IcbcTransferPresenter drives for withdrawals and for branch and medium
 * binding.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;

public interface WithdrawCashView extends BaseView {
    /**
     * mediumId is the value bindMedium was called with, returned unchanged.
     */
    void showMarkBindResult(ICBCMarkBindMediumModule info, String mediumId);

    void showBranchBindingResult(ICBCtransBranchBindingModule info);

    /**
     * Called only for status 1000 replies to withdrawCash.
     */
    void showWithdrawResult(TransferWithdrawCashInfo info);

    void showMessage(String message);

    /**
     * loading
     */
    void showLoading();

    /**
     * hide loading
     */
    void hideLoading();

    /**
     * hide tips
     */
    void hideProgress();

    /**
     * Called by bindBranch on status 1000, right after showBranchBindingResult.
     */
    void showSuccess();

    /**
     * IcbcTransferPresenter calls this for status 1006 in all three requests, just before posting
     * IcbcQueryInfo.
     */
    void showFailure();

}
