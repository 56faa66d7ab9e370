/*
 * Declares the success and failure callbacks of a quotes-detail request; a failure carries the
 * Volley error.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

public interface QuotesDetailView extends BaseView {

    public void showDetail(GetQuotesDetailModule module);

    public void showDetailError(VolleyError error);
}
