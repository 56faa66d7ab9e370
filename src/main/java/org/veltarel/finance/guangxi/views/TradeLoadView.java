/*
 * Minimal view that only toggles a loading indicator on and off.
 */
package org.veltarel.finance.guangxi.views;

import com.welnolin.finance.mvp.BaseView;

public interface TradeLoadView extends BaseView {
    void showLoading();

    void hideLoading();
}
