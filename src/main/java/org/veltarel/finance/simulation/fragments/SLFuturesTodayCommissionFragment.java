/*
 * Futures same-day commission tab: runs the base setup, then sets the presenter's exchange code to
 * "QH".
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

/**
 * 仿真交易类-期货-当日委托
 */
public class SLFuturesTodayCommissionFragment extends SLTradeTodayCommissionFragment {
    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("QH");
    }
}
