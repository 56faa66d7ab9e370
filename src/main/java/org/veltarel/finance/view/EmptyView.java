package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * What a position edit reports: a failure message, or that the change was saved.
 */
public interface EmptyView extends BaseView {
    void showMessage(String message);

    /** The change was saved. */
    void onModifySuccess();
}
