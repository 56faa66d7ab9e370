/*
 * Serves the subscribed-traders screen with two separate requests whose results go back to a
 * TalentSubscribeView. loadSubscribeList sends a signed POST with the stored access token and
 * passes on either the parsed model or a failure. fetchCollectedCount asks the circle API for the
 * collected-circle total and always reports a number. Every callback first checks getView, so a
 * reply that arrives after the view is gone is dropped.
 */
package org.veltarel.finance.active.me.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.model.CollectedCircleModelResponse;

import org.veltarel.finance.active.me.model.MineTalentSubscribeModel;
import org.veltarel.finance.active.me.view.TalentSubscribeView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 我订阅的交易人逻辑处理
 */
public class MineTalentPresenter extends BasePresenter<TalentSubscribeView, BaseRespModel> {
    public MineTalentPresenter(Context context) {
        super(context);
    }

    public void loadSubscribeList() {
        // With no view there is nothing to report to, so no request is sent.
        if (getView() == null) {
            return;
        }

        // A null or empty token fails at once without a network call, so the view still gets an
        // answer.
        if (TextUtils.isEmpty(UserData.getInstance(context).getAccessToken())) {
            getView().onSubscribeFailed();
            return;
        }

        RequestParams params = new RequestParams("user/getUserSubTradeList");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                Request.Method.POST,
                ServerUrls.userWebUrl,
                RequestSigner.sign(context, params),
                params,
                MineTalentSubscribeModel.class,
                new VolleyRequestManager.RequestCallback<MineTalentSubscribeModel>() {
                    @Override
                    public void onAsyncResponse(MineTalentSubscribeModel data) {
                    }

                    @Override
                    public void onResponse(MineTalentSubscribeModel data) {
                        if (getView() == null) {
                            return;
                        }
                        // The model is passed on without a status check here.
                        getView().onSubscribeLoaded(data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSubscribeFailed();
                    }
                });
    }

    /**
     * 请求收藏的金圈子数目
     */
    public void fetchCollectedCount(String uid, String accessToken) {
        // Unlike loadSubscribeList, this request goes through CircleApiClient, and its result is
        // handed to addRequest.
        addRequest(CircleApiClient.send(CircleApiClient.CircleRequestFactory.collectedCircles(uid, accessToken),
                new ResultCallback<CollectedCircleModelResponse>() {
                    @Override
                    public void onSuccess(CollectedCircleModelResponse response) {
                        if (getView() == null) {
                            return;
                        }

                        // Only status 1000 with data reports the server total. Any other reply,
                        // including null, reports 0, and so does onError, so the view never
                        // receives an error case from this call.
                        if (response != null && response.status == 1000 && response.getData() != null) {
                            getView().onSubscribeStatus(response.getData().getTotal());
                        } else {
                            getView().onSubscribeStatus(0);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSubscribeStatus(0);
                    }
                }));
    }
}
