/*
 * Callbacks for a futures order-history list: data, an error paired with its refresh flag, refresh
 * state, the chosen start and end time, loading on and off, and an empty state.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;

/**
 * @description:期货历史委托View
 */
public interface EntrustHistoryView extends BaseView{
    //展示历史委托数据
    void showEntrust(ZDFuturesEntrustModuleInfo module);
    //展示历史委托错误数据
    void showError(Throwable error,boolean isRefresh);
    //刷新设置
    void setRefreshing(boolean isRefresh);
    //展示过滤器
    void showFilter(String startTime,String endTime);
    //请求网络中
    void showLoading();
    //隐藏动画
    void hideLoading();
    void showEmpty();

}
