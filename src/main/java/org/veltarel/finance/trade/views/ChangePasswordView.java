package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

/**
 * Changing the login password: the old password is checked first, then the new one is submitted.
 */
public interface ChangePasswordView extends BaseView {
    void showLoading();

    void hideLoading();

    /**
     * The old password was accepted.
     */
    void gotoNextStep();

    /**
     * Checking the old password got no answer.
     */
    void onRequestError();

    void onPasswordChanged();

    /**
     * Submitting the new password failed.
     */
    void onSubmitError();
}
