/*
 * View with only loading and empty-state toggles, each as a show and hide pair.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

public interface TradeProgressView extends BaseView {

    void showLoading();
    void hideLoading();
    void showEmpty();
    void hideEmpty();
}
