/*
 * Configures the inherited today's-commission screen so that its presenter, cast to
 * SLTradeHomePresenter, queries exchange code "TD".
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

public class SLTDTodayCommissionFragment extends SLTradeTodayCommissionFragment {

    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("TD");
    }
}
