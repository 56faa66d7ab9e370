/*
 * Loads one page of fund-transfer records for a date range and routes the reply to the attached
 * TransferHistoryView. queryFundBills puts the dates, page and trade token into the params, shows
 * loading, passes the params to RequestSigner and sends them through VolleyRequestManager. The
 * callback drops the reply if the view has detached, then picks a view call by status code. The
 * refresh flag goes back unchanged with a successful result.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TransferHistoryView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.util.RequestSigner;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

public class TransferHistoryPresenter extends BasePresenter<TransferHistoryView, TransferHistoryQueryModuleInfo> {

    public TransferHistoryPresenter(Context context) {
        super(context);
    }

    public String lastBeginDate;
    public String lastEndDate;

    /**
     * 查询资金流水列表
     */
    public void queryFundBills(final boolean refresh, final String beginDate, final String endDate, final String page) {

        // Dates and page are sent as the caller's strings; no range or format check happens here.
        RequestParams params = new RequestParams("trade/fundBillQuery");
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("page", page);
        // The token is captured as final so a 1006 reply clears the account the request was sent
        // for.
        final String tradeToken = PFTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);

        // Loading is shown after the params are built and before sending. In the reply, codes
        // 1006, 1010 and 1037 do not call hideLoading.
        if (getView() != null)
            getView().showLoading();

        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, TransferHistoryQueryModuleInfo.class, new VolleyRequestManager.RequestCallback<TransferHistoryQueryModuleInfo> () {
            @Override
            public void onAsyncResponse(TransferHistoryQueryModuleInfo result) {

            }

            @Override
            public void onResponse(TransferHistoryQueryModuleInfo result) {

                if (getView() == null)
                    return;

                if (result != null) {

                    if (result.status == 1000) {
                        getView().showHistoryResult(refresh, result);
                    } else if (result.status == 1006) {
                        // A 1006 reply clears the stored account and makes no view call.
                        PFTradeData.getInstance(context).clearGoldenAccount(tradeToken);
                    } else if (result.status == 1010) {
                        // Here 1010 shows the server's desc as an error, and 1037 asks the view to
                        // refresh.
                        getView().showHistoryError(result.desc);
                    } else if (result.status == 1037) {
                        getView().refreshHistory();
                    } else {
                        getView().hideLoading();
                    }
                } else {
                    getView().hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (getView() == null)
                    return;

                // Network failures only hide loading; the error itself is not shown.
                getView().hideLoading();
            }
        });
    }
}
