/*
 * Sends the open-account request for the index screen and turns its result into calls on
 * SLIndexView. On a success status it records the opened state in SLTradeData before telling the
 * view. On failure it passes the error message to onError.
 */
package org.veltarel.finance.simulation.fragments.index;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.request.ServiceManager;
import org.veltarel.finance.simulation.api.OpenAccountApi;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.common.SLTradeData;

public class SLIndexPresenter extends BasePresenter<SLIndexView, BaseRespModel> {

    private OpenAccountApi tradeService;

    SLIndexPresenter(Context context) {
        super(context);
        if (tradeService == null) {
            // The service proxy comes from ServiceManager and is created once per presenter.
            tradeService = ServiceManager.getInstance().createService(OpenAccountApi.class);
        }
    }

    public void openAccount(String tokenId, String token) {  //开户
        // Returns without a request when the view is detached, the service is missing or no
        // context exists.
        if (getView() == null || tradeService == null || context == null) return;
        // The API receives token first and tokenId second, the reverse of this method's parameter
        // order; the request targets ApiUrls.mockServerUrl.
        tradeService.openAccount(token, tokenId)
                .requestUniversal(context, BaseRespModel.class,
                        ApiUrls.mockServerUrl, 357, new ResponseCallback<BaseRespModel>(context) {
                            @Override
                            public void onSuccess(BaseRespModel respModel) {
                                // A view detached while the request was in flight gets no
                                // callback; status 1000 is the only handled result, so any other
                                // status reaches neither view method.
                                if (SLIndexPresenter.this.getView() == null || respModel == null) return;
                                if (respModel.status == 1000) { //开户成功
                                    //修改开户状态
                                    SLTradeData.getInstance(SLIndexPresenter.this.context).setOpenAccount(true);
                                    // An empty desc is replaced with a default message, so the
                                    // success toast is never blank.
                                    if (TextUtils.isEmpty(respModel.desc)) {
                                        respModel.desc = "开通成功";
                                    }
                                    SLIndexPresenter.this.getView().onSuccess(respModel.desc);
                                }

                            }

                            @Override
                            public void onFailure(VolleyError error, BaseRespModel respModel) {
                                if (SLIndexPresenter.this.getView() != null) {
                                    SLIndexPresenter.this.getView().onError(error.getMessage());
                                }
                            }
                        });
    }
}
