/*
 * Declares a status-switching query view: a status string with a network flag, loading, and an
 * empty state.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;

/**
 * Description:切换查询的view
 */
public interface StatusView extends BaseView {
    public void showStatus(String status, boolean isCallingNetWork);

    public void showLoading();

    public void showEmptyStatus();

    public void hideLoading();
}
