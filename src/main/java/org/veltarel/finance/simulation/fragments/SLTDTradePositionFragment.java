/*
 * Sets the inherited position screen's presenter, cast to SLTradeHomePresenter, to exchange code
 * "TD" after base view setup.
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

public class SLTDTradePositionFragment extends SLTradePositionFragment {
    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("TD");

    }
}
