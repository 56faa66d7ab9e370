/*
 * List view of ICBCQueryTodaySuccessModuleInfo items that adds a way to stop list loading and to
 * show an empty state.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.list.BaseListView;

import org.veltarel.finance.icbc.models.ICBCQueryTodaySuccessModuleInfo;

public interface TodayQueryView extends BaseListView<ICBCQueryTodaySuccessModuleInfo> {

    void hideListLoading();
    void showEmpty();
}
