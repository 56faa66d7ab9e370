/*
 * Fund flow view whose showHistory gets a refresh flag alongside the response, with showEmpty and
 * loading toggles.
 */
package org.veltarel.finance.guangxi.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.guangxi.models.GXZiJinHistoryModuleInfo;

public interface FundHistoryView extends BaseView {

    void showHistory(boolean isREfreshing, GXZiJinHistoryModuleInfo info);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
