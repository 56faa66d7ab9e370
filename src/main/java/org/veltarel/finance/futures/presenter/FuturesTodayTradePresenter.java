/*
 * Presenter for today's filled futures trades. queryTodayTrades sends "/ctp/queryTrade" with the
 * trade token stored in XJYFuturesTradeData and passes the outcome to FuturesTodayTradeView.
 * Success shows the data and stores the reply as the model, while failures map status 1010 to
 * login expired, 801 to the empty state and anything else to an error. The public fields are not
 * read anywhere in this class.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.models.XJYFuturesQueryTodaySuccessModuleInfo;
import org.veltarel.finance.futures.view.FuturesTodayTradeView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 期货交易成交明细列表的presenter
 */
public class FuturesTodayTradePresenter extends BasePresenter<FuturesTodayTradeView,
        XJYFuturesQueryTodaySuccessModuleInfo> {

    /**
     * Kept for callers only; the request uses the stored token rather than tradeToken.
     */
    public String tradingDay = "";
    public String tradeToken = "";
    public int queryCount = 0;

    public FuturesTodayTradePresenter(Context context) {
        super(context);
    }

    /**
     * 查询当天已成交的所有的委托单
     */
    public void queryTodayTrades(boolean isReload) {
        // No request is sent without a view, because refresh state and results go to it.
        if (getView() == null) {
            return;
        }
        // isReload is used only to set the view's refreshing state; the request is the same either
        // way.
        getView().setRefreshing(isReload);

        String token = XJYFuturesTradeData.getInstance(context).getTradeToken2();

        RequestParams params = new RequestParams("/ctp/queryTrade");
        params.put("tradeToken", token);

        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner
                .buildHeader(context), params, XJYFuturesQueryTodaySuccessModuleInfo.class, new
                                                             FuturesResponseHandler(context) {
                                                                 @Override
                                                                 public void onFailure(VolleyError error,
                                                                                       BaseRespModel baseRespModel) {
                                                                     handleFailure(error,
                                                                             (XJYFuturesQueryTodaySuccessModuleInfo)
                                                                                     baseRespModel);
                                                                 }

                                                                 @Override
                                                                 public void onSuccess2(BaseRespModel baseRespModel) {

                                                                     handleSuccess((XJYFuturesQueryTodaySuccessModuleInfo)
                                                                             baseRespModel);
                                                                 }

                                                                 private void handleSuccess(XJYFuturesQueryTodaySuccessModuleInfo mModule) {
                                                                     FuturesTodayTradeView view = getView();
                                                                     if (view == null) {
                                                                         return;
                                                                     }

                                                                     // The loading layout is hidden first on both the
                                                                     // success and the failure path.
                                                                     view.hideLoadingLayout();
                                                                     // 成功时，拿到模型显示在界面上
                                                                     if (mModule.data != null) {
                                                                         view.showData(mModule);
                                                                         // The model is stored after the view has been given
                                                                         // the same reply.
                                                                         setModel(mModule);
                                                                         view.showLoading();
                                                                     } else {
                                                                         // 空数据时，显示错误类型的界面
                                                                         view.showError(new VolleyError(FuturesTodayTradePresenter.this.context.getString(R.string
                                                                                                                          .tr_error_sever)), false);
                                                                     }
                                                                 }

                                                                 private void handleFailure(VolleyError error, XJYFuturesQueryTodaySuccessModuleInfo baseModule) {
                                                                     FuturesTodayTradeView view = getView();
                                                                     if (view == null) {
                                                                         return;
                                                                     }

                                                                     view.hideLoadingLayout();
                                                                     if (baseModule != null) {
                                                                         // Status 1010 shows loading, then the login-expired
                                                                         // state. Status 801 is treated as no trades rather
                                                                         // than as an error. Any other status, or a missing
                                                                         // module, shows the transport error with false as
                                                                         // the second argument.
                                                                         if (baseModule.status == 1010) {
                                                                             view.showLoading();
                                                                             view.showLoginExpired();
                                                                         } else if (baseModule.status == 801) {
                                                                             view.showEmpty();
                                                                         } else {
                                                                             view.showError(error, false);
                                                                         }
                                                                     } else {
                                                                         view.showError(error, false);
                                                                     }
                                                                 }
                                                             });
    }
}
