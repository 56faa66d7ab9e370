/*
 * Presents a subscription screen for SubsMsgView. loadSubsMsg fetches subscription messages for a
 * token and uid through MessageRequest. cancelRequests fetches the subscription agreement text
 * with a signed Volley request and shows it, or shows an empty state. Each callback returns early
 * when no view is attached.
 */
package com.veltarel.me.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.request.MessageCallback;
import com.veltarel.me.request.MessageRequest;
import com.veltarel.me.module.SubsMsgModule;
import com.veltarel.me.moduleInfo.ProtocoModuleInfo;
import com.veltarel.me.contract.SubsMsgView;

import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

public class SubsProtocolPresenter extends BasePresenter<SubsMsgView, BaseRespModel> {

    public SubsProtocolPresenter(Context context) {
        super(context);
    }

    public void loadSubsMsg(String token, String uid) {
        // This runs before the request is sent, and only when a view is attached.
        if (getView() != null) {
            getView().showNetworkError();
        }
        MessageRequest.getSubscriptions(token, uid, new MessageCallback<BaseObjectResponse<SubsMsgModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<SubsMsgModule> baseObjectResponse) {
                if (getView() == null) return;
                // A response with null data leads to a toast with an empty message.
                if (baseObjectResponse.getData() != null) {
                    getView().showSubsMsg(baseObjectResponse.getData());
                } else {
                    getView().showToast("");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() == null) return;
                getView().showToast(s);
            }
        });
    }

    /**
     * 请求订阅协议
     */
    public void cancelRequests() {
        // An empty RequestParams is signed and sent through sendRequest with 0 as the first
        // argument, where the focus requests use sendEncryptedRequest with 1.
        RequestParams params = new RequestParams();
        VolleyRequestManager.getInstance().sendRequest(0, "https://c.finance-app.example/agreement/talentSub.json",
                RequestSigner.sign(context, params), params, ProtocoModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((ProtocoModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((ProtocoModuleInfo) o);
                    }

                    public void handleAsyncResult(ProtocoModuleInfo protocoModuleInfo) {

                    }

                    public void handleResult(ProtocoModuleInfo protocoModuleInfo) {
                        if (getView() == null) return;
                        // All four checks must pass: a model, status 1000, non-null data and
                        // non-empty agreement text. Any miss, such as status 1000 with blank text,
                        // shows the empty state.
                        if (protocoModuleInfo != null && protocoModuleInfo.status == 1000 && protocoModuleInfo.data != null
                                && !TextUtils.isEmpty(protocoModuleInfo.data.aggreement)) {
                            getView().showSubscribeResult(protocoModuleInfo.data.aggreement);
                        } else {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        // A transport error also leads to the empty state, not to an error
                        // message.
                        getView().showEmpty();
                    }
                });
    }


}
