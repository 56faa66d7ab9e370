/*
 * Declares the callbacks a big-deal screen receives: a big-deal model, a defer-and-vol module, a
 * Volley error, and paired show and hide loading calls.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.BigDealModel;

public interface BigDealView extends BaseView {

    public void showBigDeal(BigDealModel module);

    public void showDeferAndVol(PFTradeDeferAndVolModuleInfo info);

    public void showBigDealError(VolleyError error);

    public void showBigDealLoading();

    public void hideBigDealLoading();

}
