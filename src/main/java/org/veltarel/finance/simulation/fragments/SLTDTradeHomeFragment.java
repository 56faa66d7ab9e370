/*
 * Builds the trade home screen for the "TD" exchange on top of SLTradeHomeFragment. initViews sets
 * the presenter's exchange code and the top title. The creator methods supply TD versions of the
 * position and commission child screens, and getTradeRulesUrl supplies the rules page address.
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

public class SLTDTradeHomeFragment extends SLTradeHomeFragment {


    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("TD");
        // The title is set only after super.initViews has run, and it replaces whatever text the
        // view held before.
        tv_topName.setText("黄金");

    }

    @Override
    SLTradePositionFragment createPositionFragment() {
        return new SLTDTradePositionFragment();
    }

    @Override
    SLTradeTodayCommissionFragment createCommissionFragment() {
        return new SLTDTodayCommissionFragment();
    }

    @Override
    String getTradeRulesUrl() {
        return "http://activity.simtrade.example/s/h5/mock-trading/td-rule/";
    }
}
