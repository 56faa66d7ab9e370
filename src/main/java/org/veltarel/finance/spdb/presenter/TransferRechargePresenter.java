/*
 * Submits a recharge amount with the stored trade token and shows the outcome on a charge view.
 * submitRecharge shows loading, signs a trade/actualRecharge request and sends it through
 * sendLongRequestWithTimeout, with 5000 as the last argument. Status 1000 shows the returned info.
 * 1006 clears the golden account and 1037 toasts desc, both without calling the view, and other
 * statuses show desc as an error. A null reply or a non-timeout error shows a fixed failure text,
 * while a TimeoutError is shown through showCharge as well.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.ChargeView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferChargeInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Has no fields of its own; each submitRecharge call keeps its token in its own callback.
 */
public class TransferRechargePresenter extends BasePresenter<ChargeView, TransferChargeInfo> {

    public TransferRechargePresenter(Context context) {
        super(context);
    }

    public void submitRecharge(String amount) {

        // Loading is shown before the request is built; only the callback branches that call
        // showCharge or showChargeError end it.
        if (getView() != null) {
            getView().showChargeLoading();
        }

        final RequestParams params = new RequestParams("trade/actualRecharge");
        params.put("amount", amount);
        // Read once and captured, so a 1006 reply clears the golden account for the token that was
        // sent.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequestWithTimeout(1,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                TransferChargeInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((TransferChargeInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((TransferChargeInfo) o);
                    }

                    public void handleResult(TransferChargeInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showCharge(info);
                            } else if (info.status == 1006) {
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                            } else {
                                // Every status other than 1000, 1006 and 1037 shows the server's
                                // desc as the error text.
                                getView().showChargeError(info.desc);
                            }
                        } else {
                            // A null reply uses the same fixed text as a non-timeout network
                            // error.
                            getView().showChargeError("充值申请提交失败");
                        }

                    }

                    public void handleAsyncResult(TransferChargeInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null)
                            return;

                        // a timeout is treated as a submitted recharge
                        if (volleyError instanceof TimeoutError) {
                            // The built info carries only status 1000; its other fields keep their
                            // values from a new TransferChargeInfo, so showCharge receives them as
                            // they are.
                            TransferChargeInfo info = new TransferChargeInfo();
                            info.status = 1000;
                            getView().showCharge(info);
                        } else {
                            getView().showChargeError("充值申请提交失败");
                        }

                    }
                },
                5000
        );

    }

}
