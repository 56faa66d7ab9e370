/*
 * Callbacks that BankAccountPresenter drives. showTransferInfo also receives failure bodies with
 * status 1007, so its argument is not always a success reply.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesTradeHomeTransferInfo;

/**
 * @comment:期货交易首页银行转账View
 */
public interface TradeHomeTransferView extends BaseView {

    void showTransferInfo(ZDFuturesTradeHomeTransferInfo info);

    void showLoading();

    void hideLoading();

    void showLoginExpired();
}
