/*
 * View callback for list screens. It receives data of type M, errors with a pull-to-refresh flag,
 * and refresh, empty and loading state changes.
 */
package com.welnolin.finance.mvp.view;

import com.welnolin.finance.mvp.BaseView;

public interface ListView2<M> extends BaseView {

    void showData(M model);

    void showError(Throwable e, boolean pullToRefresh);

    void setRefreshing(boolean refreshing);

    void setEmpty(boolean empty);

    void showLoading();

    void hideLoading();
}
