/*
 * Futures version of the trading home screen: it sets the exchange code to "QH", titles the
 * screen, and supplies futures position and commission tabs and the futures rules page.
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

/**
 * 仿真交易类-期货
 */
public class SLFuturesHomeFragment extends SLTradeHomeFragment {
    @Override
    protected void initViews() {
        // Base setup runs first, and then the futures exchange code and title replace its values.
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("QH");
        tv_topName.setText("期货");
    }

    @Override
    SLTradePositionFragment createPositionFragment() {
        return new SLFuturesPositionFragment();
    }

    @Override
    SLTradeTodayCommissionFragment createCommissionFragment() {
        return new SLFuturesTodayCommissionFragment();
    }

    @Override
    String getTradeRulesUrl() {
        return "http://activity.example/s/h5/mock-trading/future-rule/";
    }
}
