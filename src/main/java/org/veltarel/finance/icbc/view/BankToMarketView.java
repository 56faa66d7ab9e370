/*
 * Screen contract for a bank-to-market transfer: a presenter hands it the transfer result model or
 * an error text, then signals success, failure or the end of loading.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTransferBankToMarketInfo;

/**
 * 银行转账到市场
 */
public interface BankToMarketView extends BaseView {

    void showBankToMarketInfo(ICBCTransferBankToMarketInfo model);

    void showTransferError(String error);

    /**
     * hide loading
     */
    void hideLoading();

    void showSuccess();

    void showFailure();


}
