/*
 * Loads the trading rules for one exchange and shows them in a TradeRulesView. queryRules posts an
 * encrypted "quoteRules" request with the exchange id to the base API URL. Each callback first
 * checks that a view is attached and the context is non-null, and drops the result otherwise.
 * Status 1000 passes data to showTradeRules; each failure shows a toast and then calls
 * showRulesError.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TradeRulesModuleInfo;
import org.veltarel.finance.trade.views.TradeRulesView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易规则
 */

public class TradeRulesPresenter extends BasePresenter<TradeRulesView, TradeRulesModuleInfo> {
    public TradeRulesPresenter(Context context) {
        super(context);
    }

    /**
     * The view is not checked before sending, so the request goes out even with no view attached,
     * and its result is then dropped by the callbacks.
     */
    public void queryRules(String exchangeId) {
        RequestParams params = new RequestParams("quoteRules");
        params.put("id", exchangeId);

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, TradeRulesModuleInfo.class, new VolleyRequestManager.RequestCallback<TradeRulesModuleInfo>() {
            @Override
            public void onAsyncResponse(TradeRulesModuleInfo response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() == null || context == null) {
                    return;
                }

                // A network error shows the generic server-error string, and the VolleyError's own
                // details are not shown.
                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                getView().showRulesError();
            }

            @Override
            public void onResponse(TradeRulesModuleInfo response) {
                if (getView() == null || context == null) {
                    return;
                }
                if (response != null) {
                    if (response.status == 1000) {
                        getView().showTradeRules(response.data);
                    } else {
                        // A status other than 1000 shows the server's desc text instead of the
                        // generic string.
                        AppUtils.showShortToast(context, response.desc);
                        getView().showRulesError();
                    }
                } else {
                    // A null response shows a toast and calls showRulesError, like the other
                    // failure paths.
                    AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    getView().showRulesError();
                }
            }
        });
    }
}
