/*
 * Position query screen that receives an ICBCQueryStorageModule, refresh and empty-state flags,
 * and query errors.
 */
package org.veltarel.finance.icbc.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCQueryStorageModule;

/**
 * 仓位查询
 */
public interface StorageQueryView extends BaseView {
    void showStorage(ICBCQueryStorageModule model);
    /**
     * Receives the raw VolleyError together with whether the failed query was a refresh, so the
     * two cases can be told apart.
     */
    void showQueryError(VolleyError error, boolean isRefresh);
    void setRefreshing(boolean refreshing);
    void setEmptyState(boolean isEmpty);
    void hideLoading();
}
