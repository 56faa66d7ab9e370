package org.veltarel.finance.simulation.views;

import com.welnolin.finance.mvp.view.ListView2;

/**
 * 模拟交易 查询今日成交记录
 */

public interface SLQueryTodayView extends ListView2 {
    /**
     * Loading toggles and an empty state are added to what ListView2 already declares, as in
     * guangxi's TodaySuccessView.
     */
    void showLoading18();
    void hideLoading15();

    void showEmptyState();
}
