/*
 * Loads pages of withdrawal records and hands them to a record view. queryWithdrawRecords signs a
 * trade/remitRecord request with the page and the stored trade token, and shows loading before
 * sending. Status 1000 passes the result with the refresh flag, 1006 clears the stored golden
 * account, 1010 shows desc through showRecordError, and 1037 toasts desc and hides loading. Any
 * other status, a null reply or a network error ends just by hiding loading.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.WithdrawRecordView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.WithdrawRecordInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * description:提现记录查询
 */

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordView, WithdrawRecordInfo> {

    public WithdrawRecordPresenter(Context context) {
        super(context);
    }

    /**
     * refresh is final because the callback passes it to showRecordResult, so the view can tell a
     * reload from an added page.
     */
    public void queryWithdrawRecords(final boolean refresh, String page) {

        final RequestParams params = new RequestParams("trade/remitRecord");
        params.put("page", page);
        // The same token that is sent is the one cleared on a 1006 reply.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        // Loading is shown before the request goes out; the callback ends it only in the branches
        // that call hideLoading.
        if (getView() != null)
            getView().showLoading();

        VolleyRequestManager.getInstance().sendLongRequest(0,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                WithdrawRecordInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((WithdrawRecordInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((WithdrawRecordInfo) o);
                    }

                    public void handleResult(WithdrawRecordInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showRecordResult(refresh, info);
                            } else if (info.status == 1006) {
                                // 1006 only clears the stored golden account; it does not call the
                                // view, so loading stays shown.
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1010) {
                                // 1010 shows the server text through the view. 1037 shows it as
                                // a toast and ends the loading state.
                                getView().showRecordError(info.desc);
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                                getView().hideLoading();
                            } else {
                                // Any other status, a null reply and a network error all end by
                                // hiding loading, with no message.
                                getView().hideLoading();
                            }
                        } else {
                            getView().hideLoading();
                        }

                    }

                    public void handleAsyncResult(WithdrawRecordInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null)
                            return;

                        getView().hideLoading();

                    }
                }
        );
    }

}
