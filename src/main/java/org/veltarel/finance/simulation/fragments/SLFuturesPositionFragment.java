/*
 * Futures position tab: runs the base position setup, then sets the presenter's exchange code to
 * "QH".
 */
package org.veltarel.finance.simulation.fragments;

import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;

/**
 * 交易类-期货-持仓
 */
public class SLFuturesPositionFragment extends SLTradePositionFragment {
    @Override
    protected void initViews() {
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("QH");
    }
}
