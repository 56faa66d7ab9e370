package org.veltarel.finance.trade.views;

import com.veltarel.circle.model.TrCircleTopListModel;
import com.welnolin.finance.mvp.BaseView;

/**
 * 话题列表: loading, the list, or an error.
 */
public interface TopListView extends BaseView {
    void showLoading();

    void showTopicList(TrCircleTopListModel data);

    void showError(String msg);
}
