/*
 * Callbacks the presenter drives: loading first, then either the list or an error.
 */
package com.veltarel.circle.fragment.topicList;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.model.TrCircleTopListModel;

public interface TopListView extends BaseView {
    void showLoading();
    void showTopList(TrCircleTopListModel model);
    void showError(String msg);
}
