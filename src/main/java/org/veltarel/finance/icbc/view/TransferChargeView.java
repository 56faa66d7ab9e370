/*
 * Screen contract for charging that shows charge info, branch binding and mark-bind results, and
 * messages, with loading and progress prompts controlled separately.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCMarkBindMediumModule;
import org.veltarel.finance.icbc.models.ICBCtransBranchBindingModule;
import org.veltarel.finance.spdb.models.TransferChargeInfo;

public interface TransferChargeView extends BaseView {

    /**
     * Same signature as WithdrawCashView.showMarkBindResult, where
     * IcbcTransferPresenter.bindMedium passes back the mediumId it was called with.
     */
    void showMarkBindResult(ICBCMarkBindMediumModule info, String mediumId);

    void showBranchBindingResult(ICBCtransBranchBindingModule info);

    void showChargeInfo(TransferChargeInfo chargeInfo);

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
     * 提示窗
     */
    void showProgress();

    /**
     * hide tips
     */
    void hideProgress();

    void showBindingSuccess();
}
