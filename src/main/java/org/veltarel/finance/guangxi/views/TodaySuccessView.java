/*
 * Fills view that adds a show and hide loading pair to the list contract.
 */
package org.veltarel.finance.guangxi.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.guangxi.models.GXQueryTodaySuccessModuleInfo;

/**
 * 今日成交
 */

public interface TodaySuccessView extends ListView2 {
    void showLoading8();
    void hideLoading8();
}
