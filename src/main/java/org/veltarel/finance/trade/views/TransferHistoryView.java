package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.TransferHistoryQueryModuleInfo;

public interface TransferHistoryView extends ListView2 {

    /**
     * Receives the volley VolleyError error object itself, plus the isOthers flag.
     */
    void showQueryError(com.android.volley.VolleyError volleyError, boolean isOthers);

    void showQueryEmpty();
}
