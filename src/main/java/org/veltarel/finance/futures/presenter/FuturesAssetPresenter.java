/*
 * Fetches the user's bank account list for the futures transfer screen and hands it to the
 * attached FuturesTransferView. The one request method reads the current trade token from
 * XJYFuturesTradeData and sends it to /fix/queryUserBankInfo through TcpRequestManager. The reply
 * comes back through an anonymous FuturesResponseHandler, whose success and failure callbacks cast
 * it to XJYFuturesTradeTransferInfo before updating the view.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeTransferInfo;
import org.veltarel.finance.futures.models.XJYFuturesTradeTransferInfo;
import org.veltarel.finance.futures.view.FuturesTransferView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * desp: 查询用户银行信息
 */
public class FuturesAssetPresenter extends BasePresenter<FuturesTransferView, XJYFuturesTradeHomeTransferInfo> {

    public FuturesAssetPresenter(Context context) {
        super(context);
    }

    /**
     * Returns at once; the bank list reaches the view later through the handler callbacks, not as
     * a return value.
     */
    public void cancelRequests() {
        String tradeToken = XJYFuturesTradeData.getInstance(context).getTradeToken2();

        RequestParams bankParams = new RequestParams("/fix/queryUserBankInfo");
        bankParams.put("tradeToken", tradeToken);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.getCommonParams(context), bankParams, XJYFuturesTradeTransferInfo.class, new FuturesResponseHandler(context) {
            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                handleFailure(error, (XJYFuturesTradeTransferInfo) baseRespModel);
            }

            @Override
            public void onSuccess2(BaseRespModel object) {
                handleSuccess((XJYFuturesTradeTransferInfo) object);
            }

            public void handleSuccess(XJYFuturesTradeTransferInfo entity) {
                // Each callback checks getView() first, so a reply that arrives while no view is
                // attached is dropped.
                if (getView() == null) return;
                getView().showBankAccounts(entity.data);
            }

            public void handleFailure(VolleyError error, XJYFuturesTradeTransferInfo entity) {
                if (getView() == null) return;
                // A failure reply can still carry a body. Status 1007 is treated like success and
                // its data is shown as the bank list. 1010 goes to the login-expired view, and
                // 1037 shows the server's desc text as a toast. Any other status, or a missing
                // body, shows the network-failure state.
                if (entity != null) {
                    if (entity.status == 1007) {
                        getView().showBankAccounts(entity.data);
                    } else if (entity.status == 1010) {
                        getView().showLoginExpired();
                    } else if (entity.status == 1037) {
                        AppUtils.showShortToast(context, entity.desc);
                    } else
                        getView().showNetworkFailure();
                } else {
                    getView().showNetworkFailure();
                }
            }
        });
    }
}
