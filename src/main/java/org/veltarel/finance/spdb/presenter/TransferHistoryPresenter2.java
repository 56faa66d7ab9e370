/*
 * Queries the trade history for a date range and a page and routes the reply to a history view.
 * queryHistory signs the range, the page and the stored trade token, calls hideQueryLoading before
 * sending, and keeps refresh and the token final so the callback can use them. Status 1000 passes
 * the result with the refresh flag to the view. Status 1006 shows loading and clears the stored
 * golden account for that token, 1010 and 1037 show desc, and any other status, a null reply or a
 * network error asks the view to refresh.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TransferHistoryQueryView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 历史明细查询
 */

public class TransferHistoryPresenter2 extends BasePresenter<TransferHistoryQueryView, TransferHistoryQueryModuleInfo> {

    /**
     * queryHistory does not set these fields; its beginDate and endDate parameters shadow them,
     * and the request uses the parameters.
     */
    public String beginDate;
    public String endDate;

    public TransferHistoryPresenter2(Context context) {
        super(context);
    }

    /**
     * refresh is final because the callback hands it to showQueryResult, so the view can tell a
     * reload from a further page.
     */
    public void queryHistory(final boolean refresh, String beginDate, String endDate, String page) {

        final RequestParams params = new RequestParams("trade/historyDetailQuery");
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("page", page);
        // The token is read once, sent with the request and reused by the callback, so a 1006
        // reply clears the account for the token that was actually sent, even if the stored one
        // has changed meanwhile.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        // This runs before the request goes out; the callback does not call hideQueryLoading
        // again.
        if (getView() != null)
            getView().hideQueryLoading();

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequest(0,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                TransferHistoryQueryModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((TransferHistoryQueryModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((TransferHistoryQueryModuleInfo) o);
                    }

                    public void handleResult(TransferHistoryQueryModuleInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showQueryResult(refresh, info);
                            } else if (info.status == 1006) {
                                getView().showQueryLoading();
                                // The view call comes before the golden account is cleared.
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1010) {
                                // 1010 passes desc to the view as an error text, while 1037 shows
                                // it only as a toast and changes nothing on the view.
                                getView().showQueryError(info.desc);
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                            } else {
                                // Any other status and a null reply fall back to refreshQuery, the
                                // same as a network error.
                                getView().refreshQuery();
                            }
                        } else {
                            getView().refreshQuery();
                        }

                    }

                    public void handleAsyncResult(TransferHistoryQueryModuleInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null)
                            return;

                        getView().refreshQuery();
                    }
                }
        );

    }

}
