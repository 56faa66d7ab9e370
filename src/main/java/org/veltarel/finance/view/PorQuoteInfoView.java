/*
 * Screen callbacks for quote info: show a PorQuoteInfoModule, a message or a warning, and hide
 * loading.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PorQuoteInfoModule;

public interface PorQuoteInfoView extends BaseView {
    void showMessage(String message);

    void showQuoteInfo(PorQuoteInfoModule quoteInfoModules);

    void showWarning(String msg);

    void hideLoading();
}
