/*
 * Callbacks that BankToMarketPresenter drives: showLoading before sending, showTransferResult on
 * success, and showMessage on failure, preceded by showLoginExpired for status 1010.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesTransferBankToMarketInfo;

public interface BankToMarketView extends BaseView {

    void showMessage(String strMsg);

    void showTransferResult(ZDFuturesTransferBankToMarketInfo bankToMarketInfo);

    void showLoading();

    void showLoginExpired();
}
