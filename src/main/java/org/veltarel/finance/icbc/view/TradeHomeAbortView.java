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
     * loading
     */
    void showListLoading();
    /**
     * List loading and showLoading are separate indicators, and there is no matching hideLoading.
     */
    void hideListLoading();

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
