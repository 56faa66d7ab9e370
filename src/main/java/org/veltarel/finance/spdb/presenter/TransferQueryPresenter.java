/*
 * Queries the transfer records for the current day, page by page, and routes the reply to a query
 * view. queryTransfers uses the same trade/historyDetailQuery endpoint as the history query, with
 * beginDate and endDate both set to today's date, and sends the stored trade token with it.
 * Loading is shown before sending. Status 1000 passes the result with the refresh flag, 1006 shows
 * loading again and clears the stored golden account, and any other unlisted status, a null reply
 * or a network error calls refreshQuery.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TransferQueryView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferQueryModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 转账查询
 */

public class TransferQueryPresenter extends BasePresenter<TransferQueryView, TransferQueryModuleInfo> {

    public TransferQueryPresenter(Context context) {
        super(context);
    }

    /**
     * refresh and the token are final because the callback reads them after this method has
     * returned.
     */
    public void queryTransfers(final boolean refresh, String page) {

        final RequestParams params = new RequestParams("trade/historyDetailQuery");
        // Begin and end are the same yyyyMMdd string, so the range covers one day, taken from the
        // device clock as formatted by RequestSigner.formatDate.
        String date = RequestSigner.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        params.put("beginDate", date);
        params.put("endDate", date);
        params.put("page", page);
        // The token read here is the one both sent and later cleared on a 1006 reply.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        if (getView() != null)
            getView().showLoading();

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequest(0,
                ServerUrls.tradeApiUrl,
                RequestSigner.sign(context, params),
                params,
                TransferQueryModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((TransferQueryModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((TransferQueryModuleInfo) o);
                    }

                    public void handleResult(TransferQueryModuleInfo info) {

                        if (getView() == null)
                            return;

                        if (info != null) {
                            if (info.status == 1000) {
                                getView().showQueryResult(refresh, info);
                            } else if (info.status == 1006) {
                                // 1006 calls showLoading again before clearing the stored golden
                                // account for the token that was sent.
                                getView().showLoading();
                                PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                            } else if (info.status == 1010) {
                                // 1010 shows the server text through the view. 1037 shows it as
                                // a toast and ends the loading state.
                                getView().showQueryError(info.desc);
                            } else if (info.status == 1037) {
                                AppUtils.showShortToast(context, info.desc);
                                getView().hideLoading();
                            } else {
                                // Any other status and a null reply fall back to refreshQuery, the
                                // same as a network error.
                                getView().refreshQuery();
                            }
                        } else {
                            getView().refreshQuery();
                        }

                    }

                    public void handleAsyncResult(TransferQueryModuleInfo info) {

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
