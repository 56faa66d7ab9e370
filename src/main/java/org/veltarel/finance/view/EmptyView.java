package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * It has the same two callbacks as StatusView and ErrorView, under its own type.
 */
public interface EmptyView extends BaseView {
    void showMessage(String message);

    void hideLoading();
}
