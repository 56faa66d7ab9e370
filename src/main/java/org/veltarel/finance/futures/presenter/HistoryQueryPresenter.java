/*
 * Loads transfer history records for a date range into an attached HistoryQueryView.
 * queryHistoryTransfer posts the trade token, position string, start date and end date to the
 * futures server with a signature. Unlike the fund-flow query, it shows no loading first. The
 * callback sends the ZDFuturesTransferHistoryQueryModuleInfo reply to showData on success, or to a
 * message or an error on failure.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.ZDFuturesTransferHistoryQueryModuleInfo;
import org.veltarel.finance.futures.view.HistoryQueryView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * @comment:历史转账查询
 */
public class HistoryQueryPresenter extends BasePresenter<HistoryQueryView, ZDFuturesTransferHistoryQueryModuleInfo> {
    /**
     * queryHistoryTransfer does not write these fields, because its parameters of the same names
     * shadow them.
     */
    public String startDate;
    public String endDate;

    public HistoryQueryPresenter(Context context) {
        super(context);
    }

    /**
     * @param startDate 起始日期
     * @param endDate   截止日期
     */
    public void queryHistoryTransfer(final boolean isRefresh, String startDate, String endDate, String positionStr) {

        // The date keys here are startDate and endDate, while the fund-flow query sends beginDate.
        RequestParams requestParams = new RequestParams("user/queryHistoryTransfertWater");
        requestParams.put("tradeToken", ZDFuturesTradeData.getInstance(context).getTradeToken3());
        requestParams.put("positionStr", positionStr);
        requestParams.put("startDate", startDate);
        requestParams.put("endDate", endDate);


        // isRefresh is captured by the callback and returned to showData along with the reply.
        VolleyRequestManager.getInstance().sendTimedRequest(Request.Method.POST, ZdqhServerConfig.futuresServerUrl, RequestSigner.sign(context, requestParams), requestParams, ZDFuturesTransferHistoryQueryModuleInfo.class,  new FuturesCallback(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel resp) {
                handleResponse(error, (ZDFuturesTransferHistoryQueryModuleInfo) resp);
            }

            @Override
            public void onSuccess(BaseRespModel resp) {
                handleResponse(((ZDFuturesTransferHistoryQueryModuleInfo)  resp));
            }

            public void handleResponse(ZDFuturesTransferHistoryQueryModuleInfo resp) {
                if(getView() == null)
                    return;
                getView().showData(isRefresh, resp);
            }

            // A body with status 1010 shows desc. Anything else, including a body with another
            // status, goes to showError with the VolleyError.
            public void handleResponse(VolleyError error, ZDFuturesTransferHistoryQueryModuleInfo resp) {
                if(getView() == null)
                    return;
                if (resp != null && resp.status == 1010) {

                    getView().showMessage(resp.desc);
                } else {

                    getView().showError(error);
                }
            }
        });
    }
}
