/*
 * Position page that, after the parent's setup, points its presenter at the "ZH" exchange code.
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

public class SLAccountFundsPositionFragment extends SLTradePositionFragment {

    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("ZH");
    }
}
