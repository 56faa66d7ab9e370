package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

/**
 * Extends raw ListView2, so no item type is checked at compile time.
 */
public interface AccountView extends ListView2 {

    void showMessage(String message);

    /**
     * Closes the loading dialog once a withdrawal request has finished, whatever its outcome.
     */
    void dismissLoading();

    void onWithdrawSuccess();

    void showSuccess();

    void showFailure();
}
