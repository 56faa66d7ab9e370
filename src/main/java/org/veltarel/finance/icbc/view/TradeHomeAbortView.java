package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTradeHomeAbortModuleInfo;

/**
 * 查询可撤委托 ,撤单
 */
public interface TradeHomeAbortView extends BaseView {


    /**
     * Takes a Throwable rather than a VolleyError. isRefresh marks failures that came from
     * pull-to-refresh.
     */
    void showError(Throwable volleyError, boolean isRefresh);
    void showAbortInfo(ICBCTradeHomeAbortModuleInfo module);

    // 下拉刷新
    void setRefreshing(boolean refreshing);

    /**
     * The trade token was refused (status 1006).
     */
    void onTokenInvalid();
    /**
     * The query is not available now (status 1037).
     */
    void showQueryUnavailable();

    /**
     * loading
     */
    void showLoading();

    /**
     * 撤单通知
     */
    void showAbortResult(String entrustNo, String desc);

    /**
     * 关闭当前view
     */
    void finishView();
}
