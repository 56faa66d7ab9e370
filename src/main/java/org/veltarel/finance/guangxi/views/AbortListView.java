/*
 * View contract for the order list: show results, report Volley errors tagged by load-more origin,
 * and drive the refresh, load-more and loading indicators.
 */
package org.veltarel.finance.guangxi.views;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;

public interface AbortListView extends BaseView {

    void showAbortList(GXTradeHomeAbortModuleInfo coinListData);

    void showError(VolleyError error, boolean isLoadMore);

    void setRefreshing(boolean isRefreshing);

    void setLoadingMore(boolean isLoadingMore);

    void showLoading();
}
