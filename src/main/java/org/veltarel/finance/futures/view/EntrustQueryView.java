/*
 * Callbacks for an order list. showEntrust takes the module, showError pairs a VolleyError with
 * isRefresh, and setEmpty and setRefreshing take flags.
 */
package org.veltarel.finance.futures.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesEntrustModuleInfo;

public interface EntrustQueryView extends BaseView {
    void showEntrust(ZDFuturesEntrustModuleInfo module);
    void showError(VolleyError error, boolean isRefresh);

    void setRefreshing(boolean isRefresh);

    void setEmpty(boolean isEmpty);

    void hideLoading();
}
