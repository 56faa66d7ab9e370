/*
 * Declares how an abort screen is driven: it receives the abort module data, a Volley error
 * flagged as load-more or not, a loading flag, a button-enabled flag and a refresh request.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;

/**
 * Description:接口
 */
public interface AbortView extends BaseView {
    void showAbortInfo(PFTradeHomeAbortModuleInfo moduleInfo);

    void showAbortError(VolleyError error, boolean isLoadMore);

    void setAbortLoading(boolean isLoading);

    void setAbortButtonEnabled(boolean isEnable);

    void refreshAbort();
}
