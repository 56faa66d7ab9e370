/*
 * Callbacks a presenter uses to show an account balance model and to toggle separate loading and
 * pull-to-refresh indicators.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCQueryAcctBalanceModule;

/**
 * 资金余额查询
 */
public interface  AcctBalanceView extends BaseView {

    void showBalance(ICBCQueryAcctBalanceModule model);
    void showLoading();
    void hideLoading();
    void showRefreshing();
    void hideRefreshing();

}
