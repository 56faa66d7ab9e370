/*
 * Loads transfer records for a FuturesTransferHistoryView. queryTransferHistory sends the trade
 * token, date range, next index and record type to /fix/reqQryTransferSerial through
 * TcpRequestManager. The anonymous handler casts the reply to
 * XJYFuturesTransferHistoryQueryModuleInfo. It then hands the reply to the view, or maps a failure
 * status to one of the view's message, warning or error calls.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.models.XJYFuturesTransferHistoryQueryModuleInfo;
import org.veltarel.finance.futures.view.FuturesTransferHistoryView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * desp: 查询转账流水
 */
public class FuturesTransferHistoryPresenter extends BasePresenter<FuturesTransferHistoryView, XJYFuturesTransferHistoryQueryModuleInfo> {
    public String startDate, endDate;

    public FuturesTransferHistoryPresenter(Context context) {
        super(context);
    }

    /**
     * nextIndex and both dates are sent as given. type goes out as its decimal text, e.g. 2
     * becomes "2". isAuto is not sent; it is handed back to showData together with the reply.
     */
    public void queryTransferHistory(final boolean isAuto, String startDate, String endDate, String nextIndex, int type) {

        RequestParams searchParams = new RequestParams("/fix/reqQryTransferSerial");
        searchParams.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());
        searchParams.put("nextIndex", nextIndex);
        searchParams.put("startDate", startDate);
        searchParams.put("endDate", endDate);
        searchParams.put("type", "" + type);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), searchParams, XJYFuturesTransferHistoryQueryModuleInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTransferHistoryQueryModuleInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesTransferHistoryQueryModuleInfo) object);
            }

            public void handleSuccess(XJYFuturesTransferHistoryQueryModuleInfo entity) {
                // Every callback checks getView() first, so a reply that arrives with no attached
                // view is dropped.
                if (getView() == null) return;
                getView().showData(isAuto, entity);
            }

            public void handleFailure(VolleyError error, XJYFuturesTransferHistoryQueryModuleInfo entity) {
                if (getView() == null) return;
                // Status 1010 shows the server desc as a message, 801 shows a warning built from
                // the error, and 802 shows a warning with the desc text. Any other status, or a
                // missing body, goes to showError with the error.
                if (entity != null) {
                    if (entity.status == 1010) {
                        getView().showMessage(entity.desc);
                    } else if (entity.status == 801) {
                        getView().showWarning(error);
                    } else if (entity.status == 802) {
                        getView().showWarning(entity.desc);
                    } else
                        getView().showError(error);
                } else getView().showError(error);
            }
        });
    }
}
