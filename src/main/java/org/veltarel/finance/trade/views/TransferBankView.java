package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TransferBankToMarketModuleInfo;

/**
 * Transfer from the bound bank card into the trading account: the card is shown, the amount is
 * checked, and a money-in order is paid through the payment SDK.
 */
public interface TransferBankView extends BaseView {
    void showBankInfo(TransferBankToMarketModuleInfo info);

    void loadData(boolean reset);

    void hideLoading();

    void onLoadingChanged(boolean loading);

    void onLoadingIdle();

    void onEmptyResult();

    /**
     * isEmptyResult tells whether nothing is shown yet.
     */
    void onLoadFailed(Throwable t, boolean isEmptyResult);

    /**
     * The money-in order is ready in the presenter's module; the view pays it.
     */
    void startPayment();
}
