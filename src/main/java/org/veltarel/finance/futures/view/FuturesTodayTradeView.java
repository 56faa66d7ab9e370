package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.futures.models.XJYFuturesQueryTodaySuccessModuleInfo;

/**
 * List view over XJYFuturesQueryTodaySuccessModuleInfo with empty, loading-end and login-expired
 * states.
 */
public interface FuturesTodayTradeView  extends ListView2<XJYFuturesQueryTodaySuccessModuleInfo> {

    void showEmpty();

    void hideLoading();

    void showLoginExpired();
}
