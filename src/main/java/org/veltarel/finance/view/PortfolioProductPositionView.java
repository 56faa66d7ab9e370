/*
 * Callbacks for a product's positions: success carries the module and an int refresh, failure a
 * message and an int.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PortfolioProductPositionModule;

public interface PortfolioProductPositionView extends BaseView {
    void showProductPosition(PortfolioProductPositionModule productPosition, int refresh);

    void showError(String msg, int failInt);
}
