/*
 * Loads the current position for one quote and shows it on an SLTradeHomePositionView. loadHolding
 * sends a signed "query/possess" request with the access token, exchange code, qid and trade way
 * to the mock server. The callback calls showLoading first on both paths. It then shows only the
 * first quote of the reply, or it chooses an empty, non-empty or error state from the status code.
 */
package org.veltarel.finance.simulation.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModuleInfo;
import org.veltarel.finance.simulation.views.SLTradeHomePositionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 持仓tab
 */

public class HoldingPresenter extends BasePresenter<SLTradeHomePositionView, BaseRespModel> {
    public HoldingPresenter(Context context) {
        super(context);
    }

    /**
     * 当前持仓
     */
    public void loadHolding(String exchangeCode, String qid, String tradeWay) {

        // No view check happens before the request is built; only the callbacks check getView().
        RequestParams requestParams = new RequestParams("query/possess");
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        requestParams.put("exchangeCode", exchangeCode);
        requestParams.put("qid", qid);
        requestParams.put("tradeWay", tradeWay);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, requestParams), requestParams, SLTradeHomeMineModuleInfo.class, new ResponseCallback<SLTradeHomeMineModuleInfo>(context) {
            @Override
            public void onSuccess(SLTradeHomeMineModuleInfo respModel) {
                handleSuccess(respModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, SLTradeHomeMineModuleInfo respModel) {
                handleFailure(volleyError, respModel);
            }

            public void handleSuccess(SLTradeHomeMineModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
                // Only index 0 of the quote list reaches the view: a reply with three quotes shows
                // just the first, and a null or empty list shows the pf_error_sever error.
                if (respModel.data != null && respModel.data.quote != null && respModel.data.quote.size() > 0) {
                    SLTradeHomePositionView view = getView();
                    //显示数据
                    view.showPositionData(respModel.data.quote.get(0));
                } else {
                    //异常提示
                    getView().showError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            public void handleFailure(VolleyError volleyError, SLTradeHomeMineModuleInfo respModel) {
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
                // A null model means the failure carries no status, so the VolleyError is shown
                // and the method returns before respModel.status is read.
                if (respModel == null) {
                    getView().showError(volleyError);
                    return;
                }
                // Status 1010 calls showEmpty, status 1037 calls hideEmpty, and any other status
                // shows the VolleyError.
                if (respModel.status == 1010) {
                    getView().showEmpty();
                } else if (respModel.status == 1037) {
                    getView().hideEmpty();
                } else {
                    //错误异常
                    getView().showError(volleyError);
                }
            }
        });
    }

}
