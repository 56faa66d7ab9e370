/*
 * Fetches the trade account balance and turns the server's status code into calls on the attached
 * TradeTransferView. queryBalance reads the trade token from PFTradeData, puts it into the request
 * params, passes the params to RequestSigner and sends them through VolleyRequestManager. The
 * callback checks that a view is still attached before every UI call. A 1007 reply is shown with
 * placeholder amounts instead of being treated as an error.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TradeTransferView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TradeHomeTransferInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.utils.AppUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

public class AccountBalancePresenter extends BasePresenter<TradeTransferView, TradeHomeTransferInfo> {

    public AccountBalancePresenter(Context context) {
        super(context);
    }

    public void queryBalance(boolean showLoading) {

        // The spinner is shown only when the caller asks for it, but the reply paths call
        // hideTransferLoading whatever showLoading was.
        if (getView() != null && showLoading)
            getView().showTransferLoading();

        RequestParams params = new RequestParams("trade/queryAcctBalance");
        // The token is read once and captured as final, so the 1006 branch clears the account for
        // the token this request carried, even if PFTradeData holds another token when the reply
        // arrives.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        // RequestSigner gets the params after every field has been put, so a field added after
        // this line would not be seen by it.
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, TradeHomeTransferInfo.class, new VolleyRequestManager.RequestCallback<TradeHomeTransferInfo> () {
            @Override
            public void onAsyncResponse(TradeHomeTransferInfo result) {

            }

            @Override
            public void onResponse(TradeHomeTransferInfo result) {

                // The view may have detached while the request was in flight; the reply is then
                // dropped with no UI call.
                if (getView() == null)
                    return;

                // Codes 1006 and 1010 do not call hideTransferLoading here. Code 1037, unlisted
                // codes, a null result and network errors do.
                if (result != null) {
                    if (result.status == 1000) {
                        getView().showTransferInfo(result);

                    } else if (result.status == 1007) {
                        //以占位符填充余额
                        result.data = result.new TradeBalance();
                        result.data.Balance = "--";
                        result.data.RemainBalance = "--";
                        getView().showTransferInfo(result);

                    } else if (result.status == 1006) {
                        getView().showTransferEmpty();
                        PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                    } else if (result.status == 1010) {
                        getView().refreshTransfer();
                    } else if (result.status == 1037) {
                        AppUtils.showShortToast(context, result.desc);
                        getView().hideTransferLoading();
                    } else
                        getView().hideTransferLoading();
                } else {
                    getView().hideTransferLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (getView() == null)
                    return;

                // The VolleyError is not shown; a network failure only clears the spinner.
                getView().hideTransferLoading();
            }
        });
    }
}
