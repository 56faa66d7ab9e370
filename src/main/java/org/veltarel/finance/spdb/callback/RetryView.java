/*
 * Declares a request-retry contract: a Volley error display, start and end of loading, and a retry
 * trigger.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

public interface RetryView extends BaseView {
    public void showRequestError(VolleyError error);

    public void onLoadStart();

    public void onLoadEnd();

    /** 尝试重新获取数据 */
    public void onRetry();
}
