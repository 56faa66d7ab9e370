/*
 * Presenter for the futures daily settlement statement. It queries a trading day's statement and
 * confirms it, each time sending the trade token read from XJYFuturesTradeData through
 * TcpRequestManager to XjyServerConfig.serverHost. Results go to FuturesDiurnalKnotView as
 * content, an error or a rejection, and most failures also show a toast.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.models.XJYFuturesDiurnalKnotModule;
import org.veltarel.finance.futures.models.XJYFuturesUserBullIsSureModule;
import org.veltarel.finance.futures.view.FuturesDiurnalKnotView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 期货结算单的presenter
 */
public class FuturesSettlementPresenter extends BasePresenter<FuturesDiurnalKnotView, XJYFuturesDiurnalKnotModule> {
    public FuturesSettlementPresenter(Context context) {
        super(context);
    }

    /**
     * 查询结算单信息的接口
     *
     * @param tradingDay 交易日
     */
    public void querySettlementInfo(String tradingDay) {

        RequestParams params = new RequestParams("/ctp/querySettlementInfo");
        // The token is read from stored trade data on each call, so it must already have been
        // saved by a trade login.
        params.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());
        params.put("tradingDay", tradingDay);

        // Unlike confirmSettlement, this request passes an extra true argument to sendRequest.
        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.buildHeader(context), true, params, XJYFuturesDiurnalKnotModule.class, new FuturesResponseHandler(context) {

            @Override
            public void onSuccess2(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                Context context = FuturesSettlementPresenter.this.context;
                XJYFuturesDiurnalKnotModule mModule = (XJYFuturesDiurnalKnotModule) response;
                // A reply counts as usable only if both data and its content are non-null;
                // otherwise the error view is shown and the server-error string is toasted.
                if (mModule.data != null && mModule.data.content != null) {
                    getView().showDiurnalKnot(mModule.data);
                } else {
                    getView().showSettlementError();
                    AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                XJYFuturesDiurnalKnotModule mModule = (XJYFuturesDiurnalKnotModule) response;
                // Status 801 shows the rejected state, and any other failure or a missing module
                // shows the error state. The error message is toasted in both cases.
                if (mModule != null && mModule.status == 801) {
                    getView().showSettlementRejected();
                } else {
                    getView().showSettlementError();
                }
                AppUtils.showShortToast(FuturesSettlementPresenter.this.context, error.getMessage());
            }
        });
    }


    /**
     * 确认结算单接口
     *
     * @param tradingDay 交易日
     */
    public void confirmSettlement(String tradingDay) {


        RequestParams params = new RequestParams("/ctp/settlementInfoConfirm");
        params.put("tradeToken", XJYFuturesTradeData.getInstance(context).getTradeToken2());
        params.put("tradingDay", tradingDay);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.buildHeader(context), params, XJYFuturesUserBullIsSureModule.class, new FuturesResponseHandler(context) {

            @Override
            public void onSuccess2(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                // Any successful reply confirms the statement; its content is not inspected.
                getView().onSettlementConfirmed();
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                // The failure callback is followed by a toast of the error's message.
                getView().onSettlementConfirmFailed();
                AppUtils.showShortToast(FuturesSettlementPresenter.this.context, error.getMessage());
            }
        });
    }


}
