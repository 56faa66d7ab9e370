/*
 * Deposit and withdrawal refresh screen: it shows an ICBCTradeHomeTransferInfo model, brackets the
 * request with show and hide loading, and reports success or failure.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTradeHomeTransferInfo;

/**
 * 出入金刷新
 */
public interface TradeHomeTransferView extends BaseView {

    void showTransferInfo(ICBCTradeHomeTransferInfo info);

    /**
     * loading
     */
    void showLoading();

    /**
     * hide loading
     */
    void hideLoading();

    void showSuccess();

    void showFailure();

}
