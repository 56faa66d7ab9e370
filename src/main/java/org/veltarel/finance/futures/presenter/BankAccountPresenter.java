/*
 * Fetches the user's bank-account transfer info for a trade-home screen and passes it to an
 * attached TradeHomeTransferView. queryBankAccount builds a POST to the futures server that
 * carries the current trade token, signs it and hands it to the shared VolleyRequestManager. The
 * anonymous FuturesCallback casts each reply to ZDFuturesTradeHomeTransferInfo and forwards it to
 * one of two handleResponse overloads. Both overloads return at once when no view is attached, so
 * a reply that arrives after the view is gone changes nothing.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeTransferInfo;
import org.veltarel.finance.futures.view.TradeHomeTransferView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * The view slot may be empty at any time, so each view call in this class is guarded by a
 * getView() null check.
 */
public class BankAccountPresenter extends BasePresenter<TradeHomeTransferView, ZDFuturesTradeHomeTransferInfo> {


    public BankAccountPresenter(Context context) {
        super(context);
    }

    /**
     * 获取银行账户列表
     */
    public void queryBankAccount(boolean showLoading) {

        if(getView()!= null && showLoading){
            getView().showLoading();
        }
        // The token is read when the call is made, so each request carries whatever token is
        // stored at that moment.
        String tradeToken = ZDFuturesTradeData.getInstance(context).getTradeToken3();

        RequestParams requestParams = new RequestParams("user/queryUserBankAccount");
        requestParams.put("tradeToken", tradeToken);

        // Every parameter is put before RequestSigner.sign is called, so sign receives the
        // complete parameter set.
        VolleyRequestManager.getInstance().sendTimedRequest(Request.Method.POST, ZdqhServerConfig.futuresServerUrl, RequestSigner.sign(context, requestParams), requestParams, ZDFuturesTradeHomeTransferInfo.class, new FuturesCallback(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel resp) {
                // resp may be null here. Casting null is allowed in Java, and the overload below
                // checks for it.
                handleResponse(error, (ZDFuturesTradeHomeTransferInfo) resp);
            }

            @Override
            public void onSuccess(BaseRespModel resp) {
                handleResponse(((ZDFuturesTradeHomeTransferInfo)  resp));
            }

            public void handleResponse(ZDFuturesTradeHomeTransferInfo resp) {
                if(getView() == null) return;
                getView().showTransferInfo(resp);
            }

            // A failure body with status 1007 is still shown as transfer info. Status 1037
            // toasts its desc and hides loading, and 1010 shows login expired. Any other status,
            // or no body, just hides loading.
            public void handleResponse(VolleyError error,  ZDFuturesTradeHomeTransferInfo resp) {
                if(getView() == null) return;
                if (resp != null) {
                    if (resp.status == 1007) {

                        getView().showTransferInfo(resp);
                    } else if (resp.status == 1037) {
                        AppUtils.showShortToast(context, resp.desc);
                        getView().hideLoading();
                    } else if (resp.status == 1010) {
                        getView().showLoginExpired();
                    } else {
                        getView().hideLoading();
                    }
                } else {
                    getView().hideLoading();
                }
            }
        });
    }
}
