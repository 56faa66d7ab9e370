/*
 * Fetches the signed-in user's subscriptions with a signed, encrypted Volley request and hands the
 * in-subscription list to MySubscribeView. A loading state is shown first. A null response, a
 * status other than 1000, a missing layer in the data or a transport error all end in the network
 * error state. The access token is read from UserData for the presenter's context.
 */
package com.veltarel.me.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.contract.MySubscribeView;
import com.veltarel.me.moduleInfo.MySubcribeModuleInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class MySubscribePresenter extends BasePresenter<MySubscribeView, BaseRespModel> {

    public MySubscribePresenter(Context context) {
        super(context);
    }

    public void requestSubscribes() {
        // This call does not null-check the view, unlike the callbacks, so requestSubscribes must
        // only be called while a view is attached.
        getView().showLoading();
        // The constructor argument names the server method, and the access token is the only
        // parameter put into the request.
        RequestParams requestParams = new RequestParams("user/getUserSubTradeList");
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        // RequestSigner.sign works from the context and the parameters, and its result is sent
        // together with those same parameters.
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.userWebUrl, RequestSigner.sign(context, requestParams), requestParams,
                MySubcribeModuleInfo.class, new VolleyRequestManager.RequestCallback<MySubcribeModuleInfo>() {
                    @Override
                    public void onAsyncResponse(MySubcribeModuleInfo mySubcribeModuleInfo) {

                    }

                    @Override
                    public void onResponse(MySubcribeModuleInfo mySubcribeModuleInfo) {
                        if (getView() == null) {
                            return;
                        }

                        if (mySubcribeModuleInfo != null) {
                            if (mySubcribeModuleInfo.status == 1000) {
                                // Checks data, then talentSubscriptionDetail, then
                                // inSubscriptionList in turn. An empty but non-null list still
                                // goes to showSubscribes, so the view must handle an empty list
                                // itself.
                                if (mySubcribeModuleInfo.data != null && mySubcribeModuleInfo.data.talentSubscriptionDetail != null && mySubcribeModuleInfo.data.talentSubscriptionDetail.inSubscriptionList != null) {
                                    getView().showSubscribes(mySubcribeModuleInfo.data.talentSubscriptionDetail.inSubscriptionList);
                                } else {
                                    getView().showNetworkError();
                                }
                            } else {
                                getView().showNetworkError();
                            }

                        } else {
                            getView().showNetworkError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A response that arrives after the view has detached is dropped.
                        if (getView() == null) {
                            return;
                        }

                        getView().showNetworkError();
                    }
                });

    }
}
