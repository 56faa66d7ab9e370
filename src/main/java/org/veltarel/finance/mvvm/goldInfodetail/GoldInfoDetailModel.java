/*
 * Loads the gold detail list over the network and hands the parsed result to the attached view
 * model. The request goes to the quote client URL with signed parameters and is parsed into
 * GoldInfoDetailModelInfo. The callback routes an asynchronous response to onUpdate, a normal
 * response to onSuccess and a network error to onError.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.GoldInfoDetailModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * @des 资金明细
 */

public class GoldInfoDetailModel extends GoldInfoDetailContact.Model {
    @Override
    public void loadData(Context context, RequestParams requestParams) {
        // RequestSigner builds the signed parameter set from the context and the raw params, and
        // the raw params are passed alongside it. The class argument sets the parse type that the
        // casts in the callbacks rely on.
        VolleyRequestManager.getInstance().request(0, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, requestParams), requestParams,
                GoldInfoDetailModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object result) {
                        handleAsyncResult((GoldInfoDetailModelInfo) result);
                    }

                    @Override
                    public void onResponse(Object result) {
                        handleResult((GoldInfoDetailModelInfo) result);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        getViewModel().onError(volleyError);
                    }

                    // These helpers live on the anonymous callback, so getViewModel is read when
                    // the response arrives, not when the request is made.
                    public void handleResult(GoldInfoDetailModelInfo result) {
                        getViewModel().onSuccess(result);
                    }

                    public void handleAsyncResult(GoldInfoDetailModelInfo result) {
                        getViewModel().onUpdate(result);
                    }
                });
    }
}
