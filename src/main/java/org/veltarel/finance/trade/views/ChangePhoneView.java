package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

/**
 * Changing the bound phone: a code is sent to the old phone and checked before the change.
 */
public interface ChangePhoneView extends BaseView {
    void showLoading();

    void hideLoading();

    /**
     * The code was sent; phoneNumber is what the server returned with it.
     */
    void onCodeSent(String phoneNumber);

    void onSendError();

    /**
     * The server wants a picture captcha before it sends a code.
     */
    void showVerifyDialog();

    /**
     * The old phone was verified with the code.
     */
    void onChangeSuccess();

    void onVerifyError();
}
