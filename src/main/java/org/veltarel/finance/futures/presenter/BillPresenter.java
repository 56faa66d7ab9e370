/*
 * Fetches a futures account's bill for one day and checks whether that bill is confirmed. Both
 * queries send a signed, timed request to the futures server and report to a DiurnalKnotView. Each
 * query puts the stored tradeToken and the same date as both begin and end, signs the parameters,
 * and passes a FuturesCallback. That callback sends success and failure to typed handleResponse
 * overloads. Every handler checks getView() first, so a reply that arrives after the view detaches
 * is dropped.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.Map;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.ZDFuturesDiurnalKnotModule;
import org.veltarel.finance.futures.models.ZDFuturesUserBullIsSureModule;
import org.veltarel.finance.futures.view.DiurnalKnotView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.util.RequestSigner;

public class BillPresenter extends BasePresenter<DiurnalKnotView, ZDFuturesDiurnalKnotModule> {

    public BillPresenter(Context context) {
        super(context);
    }

    public void queryUserBill(String dateInfo) {
        RequestParams requestParams = new RequestParams("user/queryUserBill");
        requestParams.put("tradeToken", ZDFuturesTradeData.getInstance(context).getTradeToken3());
        // Begin and end are both dateInfo, so the query covers only the single date passed in.
        requestParams.put("beginDate", dateInfo);
        requestParams.put("endDate", dateInfo);

        // signParams gets the filled requestParams, so a put placed after this line would miss the
        // signing step.
        Map<String, String> signParams = RequestSigner.signParams(context, requestParams);
        // The reply is parsed into ZDFuturesDiurnalKnotModule, which is why both callbacks can
        // cast the BaseRespModel they receive.
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, requestParams, ZDFuturesDiurnalKnotModule.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFuturesDiurnalKnotModule) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                handleResponse(volleyError, (ZDFuturesDiurnalKnotModule) baseRespModel);
            }

            public void handleResponse(ZDFuturesDiurnalKnotModule diurnalKnotModule) {
                if (getView() == null) return;
                // A reply without data, or without data.checkTabData, counts as a server error:
                // loading is hidden and tr_error_sever is toasted. showDiurnalKnot runs only when
                // both are present.
                if (diurnalKnotModule.data == null || diurnalKnotModule.data.checkTabData == null) {
                    getView().hideLoading();
                    AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    return;
                }
                getView().showDiurnalKnot(diurnalKnotModule.data);
            }

            public void handleResponse(VolleyError volleyError, ZDFuturesDiurnalKnotModule diurnalKnotModule) {
                if (getView() == null) return;
                getView().hideLoading();
                // The toast shows the Volley error's message, and the model passed in is ignored.
                AppUtils.showShortToast(context, volleyError.getMessage());
            }
        });
    }

    public void queryUserBullIsSure(String dateInfo) {
        RequestParams param = new RequestParams("user/userBullIsSure");
        param.put("tradeToken", ZDFuturesTradeData.getInstance(context).getTradeToken3());
        param.put("beginDate", dateInfo);
        param.put("endDate", dateInfo);

        Map<String, String> signParams = RequestSigner.signParams(context, param);
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, param, ZDFuturesUserBullIsSureModule.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFuturesUserBullIsSureModule) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                handleResponse(volleyError, (ZDFuturesUserBullIsSureModule) baseRespModel);
            }

            public void handleResponse(ZDFuturesUserBullIsSureModule userBullIsSureModule) {
                if (getView() == null) return;
                // Any parsed success shows the confirmed state, whatever the model holds; only a
                // failure hides it.
                getView().showBullSure();
            }

            public void handleResponse(VolleyError volleyError, ZDFuturesUserBullIsSureModule userBullIsSureModule) {
                if (getView() == null) return;
                getView().hideBullSure();
                AppUtils.showShortToast(context, volleyError.getMessage());
            }
        });
    }
}
