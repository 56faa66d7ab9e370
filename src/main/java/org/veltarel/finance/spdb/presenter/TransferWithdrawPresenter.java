/*
 * Requests a cash withdrawal of an amount to the bank and reports the result to a withdraw view.
 * withdrawCash shows loading, then signs a trade/remitOutBank request with the amount and the
 * stored trade token. It sends the request with 1 as the first argument, like the other submit
 * presenters. Status 1000 shows the returned info, 1006 clears the stored golden account, 1014
 * does nothing and 1037 toasts desc. Other statuses show desc as an error, while a null reply or a
 * network error shows a fixed network text.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.WithdrawCashView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferWithdrawCashInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * description:申请提现
 */

public class TransferWithdrawPresenter extends BasePresenter<WithdrawCashView, TransferWithdrawCashInfo> {

    public TransferWithdrawPresenter(Context context) {
        super(context);
    }

    /**
     * amount is sent as given; no range or format check is made here.
     */
    public void withdrawCash(String amount) {

        if (getView() != null) {
            getView().showLoading();
        }

        final RequestParams params = new RequestParams("trade/remitOutBank");
        params.put("amount", amount);
        // Captured once, so a 1006 reply clears the golden account for the token that was sent
        // with this request.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequest(1,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                TransferWithdrawCashInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((TransferWithdrawCashInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((TransferWithdrawCashInfo) o);
                    }

                    public void handleResult(TransferWithdrawCashInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showWithdrawCashInfo(info);
                            } else if (info.status == 1006) {
                                // 1006, 1014 and 1037 call nothing on the view, so the loading
                                // shown before sending stays as the view left it.
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1014) {
                                // status 1014 needs no action
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                            } else {
                                // Any status not listed above passes the server's desc to the view
                                // as the error text.
                                getView().showWithdrawError(info.desc);
                            }
                        } else {
                            // A null reply and a network error share the same fixed text.
                            getView().showWithdrawError("网络异常");
                        }

                    }

                    public void handleAsyncResult(TransferWithdrawCashInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null)
                            return;

                        getView().showWithdrawError("网络异常");

                    }
                }
        );
    }
}
