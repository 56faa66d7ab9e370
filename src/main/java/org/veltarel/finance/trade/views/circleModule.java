package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeCircleShieldModelInfo;

/**
 * The shielded-users list (屏蔽列表), a page at a time.
 */
public interface circleModule extends BaseView {
    void onLoadingChanged(boolean isLoading);

    void onRefreshingChanged(boolean isRefreshing);

    void onEmptyAction();

    void onRetryAction();

    /**
     * A page arrived (status 1000); data holds its users, total the number of pages.
     */
    void onLoadSuccess(TradeCircleShieldModelInfo info);

    void onLoadFailed(Throwable e, boolean cache);
}
