package org.veltarel.finance.simulation.views;

import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModuleInfo;

import org.veltarel.finance.spdb.common.LoadView;

/**
 * 模拟交易 查询今日成交记录
 */

public interface SLQueryTodayView extends LoadView<SLQueryTodaySuccessModuleInfo> {
    /**
     * Progress and an empty state are added to what LoadView already declares.
     */
    void showProgress();
    void hideProgress();

    void showEmptyState();
}
