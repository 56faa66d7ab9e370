/*
 * Callbacks the follow-list presenter makes into its screen: deliver rows, report a follow result
 * with its new state and message, or redraw one row.
 */
package com.veltarel.circle.fragment.recommendFocus;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;
import com.veltarel.circle.model.RecommendFocusItemModule;

import java.util.List;

public interface RecommendFocusView extends ListView2<BaseRespModel> {
    void showItems(List<RecommendFocusItemModule> items);
    void onFocusResult(int position, int state, String msg);
    void onItemChanged(int position);
}
