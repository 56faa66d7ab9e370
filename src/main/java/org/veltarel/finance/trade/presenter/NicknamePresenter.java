/*
 * Changes the signed-in user's nickname with a "user/ChangeInfo" POST whose type is "nickname". It
 * keeps its own context and view instead of extending BasePresenter. The view is fixed when the
 * presenter is built and is checked for null, not fetched again, before each call.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.views.NickNameView;
import org.veltarel.finance.util.RequestSigner;

public class NicknamePresenter {

    private Context context;
    private NickNameView view;

    public NicknamePresenter(Context context, NickNameView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 修改昵称
     */
    public void updateNickname(final String nickname) {
        // The loading state is shown before the request whenever a view was supplied.
        if (view != null) {
            view.setLoading();
        }

        RequestParams params = new RequestParams("user/ChangeInfo");
        // The token comes from UserData's user bean, looked up with the application context.
        params.put("accessToken", UserData.getInstance(context.getApplicationContext()).getUserBean().accessToken);
        params.put("type", "nickname");
        params.put("content", nickname);
        // The request is posted with sendEncryptedRequest to ServerUrls.userWebUrl, and the reply
        // is decoded as BaseRespModel, so only status and desc are read.
        VolleyRequestManager.getInstance().sendEncryptedRequest(com.android.volley.Request.Method.POST, ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleNicknameAsync((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleNicknameResult((BaseRespModel) response);
                    }

                    public void handleNicknameAsync(BaseRespModel response) {

                    }

                    public void handleNicknameResult(BaseRespModel response) {

                        if (view == null) {
                            return;
                        }
                        if (null != response) {
                            if (response.status == 1000) {
                                // On status 1000 the view gets the nickname that was passed in,
                                // captured as final, not a value taken from the response.
                                view.updateNickSuccess(nickname);
                            } else {
                                // Any other status shows the server's desc.
                                view.updateNickError(response.desc);
                            }
                        } else {
                            // A null response, and the network failure below, both give the fixed
                            // message "昵称修改失败" (failed to change the nickname).
                            view.updateNickError("昵称修改失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.updateNickError("昵称修改失败");
                    }
                });
    }
}
