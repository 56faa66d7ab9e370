/*
 * Order list view that takes any Throwable as an error, with a refresh state, two loading shows,
 * showLoading7 and showLoading, and a single hideLoading.
 */
package org.veltarel.finance.guangxi.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;

public interface AbortView extends BaseView {
    void showError(Throwable e, boolean isLoadMore);

    void showAbortList(GXTradeHomeAbortModuleInfo gxQueryTodaySuccessModule);

    void setRefreshing(boolean isRefreshing);

    void showLoading7();

    void showLoading();

    void hideLoading();
}
