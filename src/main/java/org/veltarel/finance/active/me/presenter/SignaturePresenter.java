/*
 * Sends a personal-signature change as a signed POST to the user web URL and tells a DescEditView
 * the outcome. The request carries the access token, the new text, a type of signature and an
 * empty urlencoder field. A reply calls onModifySuccess with the submitted text, and a Volley
 * error calls onModifyFailed.
 */
package org.veltarel.finance.active.me.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.active.me.view.DescEditView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 个性签名逻辑处理
 */
public class SignaturePresenter extends BasePresenter<DescEditView, BaseRespModel> {
    public SignaturePresenter(Context context) {
        super(context);
    }

    public void updateSignature(final String signature) {

        RequestParams params = new RequestParams("user/ChangeInfo");
        // The token is read through getAccessToken on each call rather than kept in a field, so a
        // later sign-in is picked up.
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("content", signature);
        params.put("type", "signature");
        params.put("urlencoder", "");
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                Request.Method.POST,
                ServerUrls.userWebUrl,
                RequestSigner.sign(context, params),
                params,
                BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel data) {
                    }

                    @Override
                    public void onResponse(BaseRespModel data) {
                        // Both callbacks return early when the view has detached, so a late reply
                        // changes nothing on screen.
                        if (getView() == null) {
                            return;
                        }
                        getView().onModifySuccess(signature);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onModifyFailed();
                    }
                });
    }
}
