/*
 * Callbacks for funds and positions: success carries the module and an int refresh, failure a
 * message and an int.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PortfolioFundsAndPositionModule;

public interface PortfolioFundsView extends BaseView {
    void showFundsAndPosition(PortfolioFundsAndPositionModule module, int refresh);

    void showError(String msg, int oldModule);
}
