/*
 * Submits a transfer of an amount from the market account to the bank and reports the result to a
 * view. submitMarketToBank shows loading, then signs a trade/spotEntry request with tranAbbr 1,
 * the amount and the stored trade token. It sends the request with 1 as the first argument, where
 * the query presenters pass 0. Status 1000 shows the returned info and 1010 asks the view to
 * refresh. Any other unlisted status, a null reply or a network error hides loading.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.MarketToBankView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferMarketToBankInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 行情转银行
 */

public class TransferMarketToBankPresenter extends BasePresenter<MarketToBankView, TransferMarketToBankInfo> {

    public TransferMarketToBankPresenter(Context context) {
        super(context);
    }

    public void submitMarketToBank(String transferAmount) {

        // Loading is shown before the token is read and the request is built, so it is visible for
        // the whole round trip.
        if (getView() != null) {
            getView().showMarketToBankLoading();
        }

        final RequestParams params = new RequestParams("trade/spotEntry");
        params.put("tranAbbr", "1");
        params.put("transferAmount", transferAmount);
        // Captured once, so the callback clears the golden account for the token that was sent
        // with this request.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequest(1,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                TransferMarketToBankInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((TransferMarketToBankInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((TransferMarketToBankInfo) o);
                    }

                    public void handleResult(TransferMarketToBankInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showMarketToBank(info);
                            } else if (info.status == 1006) {
                                // 1006 and 1037 do not call hideMarketToBankLoading, so the view
                                // keeps the state that showMarketToBankLoading set.
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1010) {
                                getView().refreshMarketToBank();
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                            } else {
                                // Statuses other than 1000, 1006, 1010 and 1037 only hide loading
                                // and show no message; a null reply and a network error do the
                                // same.
                                getView().hideMarketToBankLoading();
                            }
                        } else {
                            getView().hideMarketToBankLoading();
                        }

                    }

                    public void handleAsyncResult(TransferMarketToBankInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null)
                            return;

                        getView().hideMarketToBankLoading();

                    }
                }
        );

    }

}
