/*
 * Loads fund-flow history records for a date range and hands them to an attached HistoryMoneyView.
 * queryHistoryMoney shows loading, then posts the trade token, position string and both dates to
 * the futures server with a signature. The callback routes the
 * ZDFuturesQueryHistoryMoneyModuleInfo reply to showData on success, or to a message or an error
 * on failure.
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
import org.veltarel.finance.futures.models.ZDFuturesQueryHistoryMoneyModuleInfo;
import org.veltarel.finance.futures.view.HistoryMoneyView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * @description:资金流水Presenter
 */
public class HistoryMoneyPresenter extends BasePresenter<HistoryMoneyView, ZDFuturesQueryHistoryMoneyModuleInfo> {

    /**
     * queryHistoryMoney does not write these fields, because its parameters of the same names
     * shadow them.
     */
    public String beginDate;
    public String endDate;

    public HistoryMoneyPresenter(Context context) {
        super(context);
    }

    /**
     * isRefresh is final so the anonymous callback can hand it back to showData unchanged.
     * positionStr and the dates are sent as given, with no checks.
     */
    public void queryHistoryMoney(final boolean isRefresh, String beginDate, String endDate, String positionStr) {

        if (getView() != null) {
            getView().showLoading();
        }

        final RequestParams requestParams = new RequestParams("user/queryHistoryMoneyWater");
        requestParams.put("tradeToken", ZDFuturesTradeData.getInstance(context).getTradeToken3());
        requestParams.put("positionStr", positionStr);
        requestParams.put("beginDate", beginDate);
        requestParams.put("endDate", endDate);

        VolleyRequestManager.getInstance().sendTimedRequest(Request.Method.POST, ZdqhServerConfig.futuresServerUrl, RequestSigner.sign(context, requestParams), requestParams, ZDFuturesQueryHistoryMoneyModuleInfo.class, new FuturesCallback(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel resp) {
                handleResponse(error, (ZDFuturesQueryHistoryMoneyModuleInfo) resp);
            }

            @Override
            public void onSuccess(BaseRespModel resp) {
                handleResponse(((ZDFuturesQueryHistoryMoneyModuleInfo) resp));
            }


            // Passes isRefresh through, so the view gets the same flag it was called with.
            public void handleResponse(ZDFuturesQueryHistoryMoneyModuleInfo resp) {
                if (getView() == null)
                    return;

                getView().showData(isRefresh, resp);
            }

            public void handleResponse(VolleyError error, ZDFuturesQueryHistoryMoneyModuleInfo resp) {
                if (getView() == null)
                    return;

                // Only a body with status 1010 shows desc. Any other status, or no body, passes
                // the VolleyError to showError, which accepts a Throwable.
                if (resp != null && resp.status == 1010) {
                    getView().showMessage(resp.desc);
                } else {
                    getView().showError(error);
                }
            }
        });

    }
}
