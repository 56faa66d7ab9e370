/*
 * Sends a bank-to-market transfer request for a given amount and reports the outcome to the
 * attached BankToMarketView. transferToMarket shows the loading state, builds params with the
 * amount and the trade token from PFTradeData, hands them to RequestSigner and sends them through
 * VolleyRequestManager. The reply's status code then selects the view call.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.BankToMarketView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferBankToMarketInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.utils.AppUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

public class BankToMarketPresenter extends BasePresenter<BankToMarketView, TransferBankToMarketInfo> {

    public BankToMarketPresenter(Context context) {
        super(context);
    }

    /**
     * 银行转账到市场申请
     */
    public void transferToMarket(final String money) {

        // Loading is shown before the request is built. In the reply, only unlisted status codes,
        // a null result and network errors call hideBankToMarketLoading; codes 1006, 1010 and 1037
        // do not.
        if (getView() != null)
            getView().showBankToMarketLoading();

        RequestParams params = new RequestParams("trade/spotEntry");
        // tranAbbr is always sent as "0"; only the amount varies per call.
        params.put("tranAbbr", "0");
        // The amount string goes to the server as the caller passed it; nothing here checks its
        // format.
        params.put("transferAmount", money);
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        // The params are complete before RequestSigner sees them.
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, TransferBankToMarketInfo.class, new VolleyRequestManager.RequestCallback<TransferBankToMarketInfo> () {
            @Override
            public void onAsyncResponse(TransferBankToMarketInfo result) {

            }

            @Override
            public void onResponse(TransferBankToMarketInfo result) {

                // The reply is dropped if the view detached while the request was pending.
                if (getView() == null)
                    return;

                if (result != null) {

                    if (result.status == 1000) {
                        getView().showBankToMarket(result);
                    } else if (result.status == 1006) {
                        // The stored account for the token captured at send time is cleared, and
                        // the view is not told.
                        PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                    } else if (result.status == 1010) {
                        getView().refreshBankToMarket();
                    } else if (result.status == 1037) {
                        // The toast shows the server's desc text as received.
                        AppUtils.showShortToast(context, result.desc);
                    } else {
                        getView().hideBankToMarketLoading();
                    }
                } else {
                    getView().hideBankToMarketLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (getView() == null)
                    return;

                getView().hideBankToMarketLoading();
            }
        });
    }
}
