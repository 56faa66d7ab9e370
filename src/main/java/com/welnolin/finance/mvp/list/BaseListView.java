package com.welnolin.finance.mvp.list;

import com.welnolin.finance.mvp.BaseView;

/**
 * View of a list page whose presenter loads pages of M: refresh state, content, no-data, error
 * and an expired login.
 */
public interface BaseListView<M> extends BaseView {

    void setRefreshing(boolean refreshing);

    void loadData(boolean refresh);

    void showLoading();

    void showData(M data);

    void showNoData();

    void showError(Throwable e, boolean pullToRefresh);

    void onTokenInvalid();
}
