/*
 * Submits a transfer between bank and futures account and reports the outcome to a
 * FuturesBankTransferView. transfer shows loading and builds a /fix/bankTransfer request from its
 * arguments plus the stored trade token, then sends it through TcpRequestManager. The anonymous
 * handler casts the reply to XJYFuturesTransferInfo. It passes the reply to the view on success,
 * or turns a failure into a login-expired state or a message.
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
import org.veltarel.finance.futures.models.XJYFuturesTransferInfo;
import org.veltarel.finance.futures.view.FuturesBankTransferView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * desp:银证转账逻辑处理
 */
public class FuturesBankTransferPresenter extends BasePresenter<FuturesBankTransferView, XJYFuturesTransferInfo> {

    public FuturesBankTransferPresenter(Context context) {
        super(context);
    }

    /**
     * type selects which secret is sent. For "1" the password argument goes out under the key
     * "password"; for "2" transPwd goes under the same key; for any other value no password is
     * sent. type must not be null, since equals is called on it directly.
     */
    public void transfer(String type, String price, String password, String transPwd, String bankNo, String bankId) {
        // Loading is shown only when a view is attached; the request is sent either way.
        if (getView() != null)
            getView().showLoading();

        String tradeToken = XJYFuturesTradeData.getInstance(context).getTradeToken2();

        RequestParams transferParams = new RequestParams("/fix/bankTransfer");
        transferParams.put("entrustType", type);
        transferParams.put("price", price);
        if (type.equals("1"))
            transferParams.put("password", password);
        else if (type.equals("2"))
            transferParams.put("password", transPwd);
        transferParams.put("tradeToken", tradeToken);

        transferParams.put("bankNo", bankNo);
        transferParams.put("bankId", bankId);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), transferParams, XJYFuturesTransferInfo.class, new FuturesResponseHandler(context) {

            @Override
            public void onSuccess2(BaseRespModel baseRespModel) {
                handleSuccess((XJYFuturesTransferInfo) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTransferInfo) baseRespModel);
            }

            public void handleSuccess(XJYFuturesTransferInfo entity) {
                // As in the failure path, a reply that arrives with no view attached is ignored.
                if (getView() == null) return;
                getView().showTransferInfo(entity);
            }

            public void handleFailure(VolleyError error, XJYFuturesTransferInfo entity) {
                if (getView() == null) return;
                // Status 1010 switches the view to login-expired, and any other status shows the
                // server's desc text. A failure with no response body shows a fixed network-error
                // message.
                if (entity != null) {
                    if (entity.status == 1010) {
                        getView().showLoginExpired();
                    } else
                        getView().showMessage(entity.desc);
                } else
                    getView().showMessage("网络错误");
            }
        });
    }
}
