/*
 * Declares the success and failure callbacks of a defer-and-vol request; a failure carries the
 * Volley error.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;

public interface DeferAndVolView extends BaseView {

    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo module);

    public void onDeferAndVolFailed(VolleyError error);
}
