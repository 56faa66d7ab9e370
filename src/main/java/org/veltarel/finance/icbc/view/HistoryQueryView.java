/*
 * List view of ICBCQueryHistorySuccessModuleInfo items that adds a way to stop list loading and to
 * show an empty state.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.list.BaseListView;

import org.veltarel.finance.icbc.models.ICBCQueryHistorySuccessModuleInfo;

public interface HistoryQueryView extends BaseListView<ICBCQueryHistorySuccessModuleInfo> {

    void hideListLoading();
    void showEmpty();
}
