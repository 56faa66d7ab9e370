/*
 * Screen contract for a market-to-bank transfer: a presenter hands it the transfer result model or
 * an error text, then signals success, failure or the end of loading.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTransferMarketToBankInfo;

/**
 * 市场转账到银行
 */
public interface MarketToBankView extends BaseView {

    void showMarketToBankInfo(ICBCTransferMarketToBankInfo info);

    void showError(String info);

    /**
     * hide loading
     */
    void hideLoading();

    void showSuccess();

    void showFailure();
}
