/*
 * Callbacks through which a presenter hands calendar-event descriptions, network failures and
 * empty results to CalendarIntroduceFragment.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.CalendarDescribBean;

/**
 * view callback
 */
public interface CalendarView2 extends BaseView {
    public void onRetry();
    public void showDescribe(CalendarDescribBean bean);
    /**
     * 提示网络错误
     */
    public void showNetworkError();
    /**
     * 暂无数据展示
     */
    public void showEmpty();
}
