package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.QueryHistoryModuleInfo;

public interface QueryHistoryView extends ListView2 {

    /**
     * Same error shape as TransferHistoryView: the volley VolleyError plus isOthers.
     */
    void showHistoryError(com.android.volley.VolleyError volleyError, boolean isOthers);

    void showHistoryEmpty();
}
