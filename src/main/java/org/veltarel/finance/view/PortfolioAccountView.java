package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.module.PortfolioAccountModule;

public interface PortfolioAccountView extends BaseView {
    void showMessage(String message);

    /**
     * The whole account list is delivered in a single call.
     */
    void showAccounts(List<PortfolioAccountModule> accounts);

    /**
     * The accounts are still being brought up to date: shown as a transfer in progress, and
     * loaded again shortly.
     */
    void showTransferLoading();
}
