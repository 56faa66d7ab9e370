/*
 * Generic screen callbacks: warning, message, empty state, and hiding the loading indicator.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * 类描述: 通用的
 */

public interface CommonView extends BaseView {
    void showWarning(String msg);

    void showMessage(String msg);

    void showEmpty();

    void hideLoading();


}
