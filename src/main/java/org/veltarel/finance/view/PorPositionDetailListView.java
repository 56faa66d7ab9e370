/*
 * Callbacks for a position detail list: showList and showListError each carry an int refresh
 * value, plus message and loading callbacks.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PorPositionDetailListModule;

public interface PorPositionDetailListView extends BaseView {
    void showMessage(String message);

    void showListError(String msg, int refresh);

    void showList(PorPositionDetailListModule module, int refresh);

    void hideLoading();
}
