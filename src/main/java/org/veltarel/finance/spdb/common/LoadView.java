/*
 * Generic load contract: showData receives a value of type M, with error, refreshing and loading
 * callbacks alongside.
 */
package org.veltarel.finance.spdb.common;

import com.welnolin.finance.mvp.BaseView;

public interface LoadView<M> extends BaseView {
    public void showData(M m);

    public void showError(Throwable throwable, boolean isLoadMore);

    public void setRefreshing(boolean refreshing);

    public void showLoading();
}
