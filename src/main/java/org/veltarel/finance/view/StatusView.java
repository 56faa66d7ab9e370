/*
 * Callbacks that report a message string and dismiss the loading indicator.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

public interface StatusView extends BaseView {
    void showMessage(String message);

    void hideLoading();
}
