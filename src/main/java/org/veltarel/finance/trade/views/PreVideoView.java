package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.PreVideoModel;

/**
 * A live room's past videos.
 */
public interface PreVideoView extends BaseView {
    /**
     * isContent true keeps the list on screen (pull-to-refresh); false shows the loading panel.
     */
    void setLoadingState(boolean isContent);

    void bindData(PreVideoModel model);

    void showList();

    void showEmptyView();

    void hideLoading(boolean pullToRefresh);

    void showError(Throwable e, boolean pullToRefresh);
}
