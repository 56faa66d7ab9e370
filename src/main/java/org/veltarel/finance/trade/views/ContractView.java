package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeAccountModel;

/**
 * 类描述：交易账户签约（易宝）页面
 */
public interface ContractView extends BaseView {

    void showAccountInfo(TradeAccountModel model);

    void showNetworkError();

    /**
     * Keeps the bind-card request id that the signing request needs.
     */
    void setSignToken(String token);

    void showSendingDialog();

    void dismissSendingDialog();

    void onCodeSent();

    void showProgress();

    void dismissProgress();

    void closeActivity();
}
