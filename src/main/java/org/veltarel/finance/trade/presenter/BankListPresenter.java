/*
 * Fetches the list of banks for an exchange and hands it to an ErrorView. loadBanks builds a
 * signed "exchange/getBanks" request with the exchange code and sign way, sends it through
 * VolleyRequestManager, and the anonymous callback routes the parsed BankModuleInfo to the view:
 * the data on status 1000, an error otherwise. Each view update first checks getView(), so a
 * response that arrives after the view is gone is dropped.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.modules.BankModuleInfo;
import org.veltarel.finance.trade.views.ErrorView;
import org.veltarel.finance.util.RequestSigner;

public class BankListPresenter extends BasePresenter<ErrorView, BankModuleInfo> {

    public BankListPresenter(Context context) {
        super(context);
    }

    /**
     * Fires the request and returns at once; the result reaches the view later through the
     * callback. Both parameters are put before RequestSigner.buildSignedUrl receives params, so
     * the signed URL is built from the full parameter set.
     */
    public void loadBanks(String exchangeCode, String signWay) {

        RequestParams params = new RequestParams("exchange/getBanks");
        params.put("exchangeCode", exchangeCode);

        params.put("sign_way", signWay);

        // The response is parsed into BankModuleInfo before the callback sees it, which is why
        // onResponse can cast the Object straight back.
        VolleyRequestManager.getInstance()
                .sendRequest(
                        1,
                        TradeUrls.openAccountApiUrl,
                        RequestSigner.buildSignedUrl(context, params),
                        params,
                        BankModuleInfo.class,
                        new VolleyRequestManager.RequestCallback() {

                            @Override
                            public void onAsyncResponse(Object data) {
                                onBanksAsync((BankModuleInfo) data);
                            }

                            @Override
                            public void onResponse(Object data) {
                                onBanksResponse((BankModuleInfo) data);
                            }

                            // Status 1000 is the only success case. A non-null body with any other
                            // status shows the server's desc, and a null body falls back to the
                            // generic server-error string; the error goes to both showError
                            // overloads.
                            public void onBanksResponse(BankModuleInfo bankModule) {
                                ErrorView bankListFragment = getView();
                                if (bankListFragment == null) {
                                    return;
                                }

                                if (bankModule != null && bankModule.status == 1000) {
                                    bankListFragment.showData(bankModule.data);
                                } else {
                                    bankListFragment.showError(new VolleyError(bankModule != null ? bankModule.desc : context
                                            .getString(R.string.tr_error_sever)));
                                    bankListFragment.showError(new VolleyError(bankModule != null ? bankModule.desc : context
                                            .getString(R.string.tr_error_sever)), true);
                                }
                            }

                            // Empty, so nothing happens on the async path and all handling is in
                            // onBanksResponse.
                            public void onBanksAsync(BankModuleInfo bankModule) {

                            }

                            // Transport failures ignore the Volley error's own message and show
                            // the generic server-error string, again through both showError
                            // overloads.
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                ErrorView bankListFragment = getView();
                                if (bankListFragment == null) {
                                    return;
                                }

                                bankListFragment.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)));
                                bankListFragment.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)), true);

                            }

                        }
                );
    }
}
