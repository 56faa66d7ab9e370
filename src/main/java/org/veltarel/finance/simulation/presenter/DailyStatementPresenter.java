/*
 * Requests the simulated-trading daily statement for one exchange and date, then hands the reply
 * to the attached SLDiurnalKnotView. loadDailyStatement builds a "query/dailyStatement" request
 * that carries the stored access token. It signs the request with RequestSigner and sends it to
 * ApiUrls.mockServerUrl through the shared VolleyRequestManager. The anonymous ResponseCallback
 * passes success and failure to its own handlers. Each handler reads getView() again, because the
 * view may have been detached while the request was in flight.
 */
package org.veltarel.finance.simulation.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLDiurnalKnotModuleInfo;
import org.veltarel.finance.simulation.views.SLDiurnalKnotView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 日结单
 */

public class DailyStatementPresenter extends
        BasePresenter<SLDiurnalKnotView, SLDiurnalKnotModuleInfo> {

    public DailyStatementPresenter(Context context) {
        super(context);
    }

    /**
     * 模拟交易日结单
     */
    public void loadDailyStatement(String exchangeCode, String date) {
        // The token is read when the call is made, so each request uses whatever token UserData
        // holds at that moment.
        String token = UserData.getInstance(context).getAccessToken();

        RequestParams params = new RequestParams("query/dailyStatement");
        params.put("accessToken", token);
        params.put("exchangeCode", exchangeCode);
        params.put("date", date);

        // RequestSigner.sign runs on params as they stand when this argument is evaluated, so any
        // new parameter must be put above this line or it will be missing from the signature.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, SLDiurnalKnotModuleInfo.class, new ResponseCallback<SLDiurnalKnotModuleInfo>(context) {
            @Override
            public void onSuccess(SLDiurnalKnotModuleInfo respModel) {
                handleSuccess(respModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, SLDiurnalKnotModuleInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLDiurnalKnotModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // respModel is dereferenced without a null check, so this handler expects a
                // non-null model; a model with null data hides the loading state instead of
                // showing anything.
                if (respModel.data != null) {
                    SLDiurnalKnotView view = getView();
                    //显示数据
                    view.showDiurnalKnot(respModel.data);
                } else {
                    //异常提示
                    getView().hideLoading();
                }
            }

            public void handleFailure(VolleyError volleyError, SLDiurnalKnotModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                // Only status 1037 calls showLoading; any other status, or a null model, shows the
                // VolleyError's message.
                if (respModel != null) {
                    if (respModel.status == 1037) {
                        getView().showLoading();
                    } else {
                        getView().showMessage(volleyError.getMessage());
                    }
                } else {
                    getView().showMessage(volleyError.getMessage());
                }
            }
        });
    }
}
