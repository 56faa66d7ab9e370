package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.futures.models.ZDFuturesQueryTodaySuccessModuleInfo;

/**
 * List view over ZDFuturesQueryTodaySuccessModuleInfo with empty, loading-end and login-expired
 * states.
 */
public interface TodaySuccessView extends ListView2<ZDFuturesQueryTodaySuccessModuleInfo> {

    void showEmpty();

    void hideLoading();

    void showLoginExpired();
}
