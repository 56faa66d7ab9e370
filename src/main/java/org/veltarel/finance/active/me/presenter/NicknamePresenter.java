/*
 * Sends a nickname change as a signed POST and reports the outcome to an EditProfileNameFragment.
 * A status of 1000 confirms the new name to the view. Other replies, and errors that carry a
 * response body, are shown through showMessage.
 */
package org.veltarel.finance.active.me.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.active.me.view.EditProfileNameFragment;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 昵称逻辑处理
 */
public class NicknamePresenter extends BasePresenter<EditProfileNameFragment, BaseRespModel> {
    /**
     * Holds the same context that is given to super; every call in this class reads it instead of
     * the base field.
     */
    Context mContext;

    public NicknamePresenter(Context context) {
        super(context);
        mContext = context;
    }

    public void updateNickname(final String nickname) {

        RequestParams params = new RequestParams("user/ChangeInfo");
        // The token is read from the stored user bean at call time, so the request uses whichever
        // user is signed in when the change is made.
        params.put("accessToken", UserData.getInstance(mContext).getUserBean().accessToken);
        params.put("type", "nickname");
        params.put("content", nickname);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                Request.Method.POST,
                ServerUrls.userWebUrl,
                RequestSigner.sign(mContext, params),
                params,
                BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel data) {
                    }

                    @Override
                    public void onResponse(BaseRespModel data) {
                        if (getView() == null) {
                            return;
                        }
                        if (data != null) {
                            if (data.status == 1000) {
                                // nickname is the final parameter captured at call time, so the
                                // view gets exactly the value that was sent, not one read back
                                // from the server.
                                getView().onNameModified(nickname);
                            } else {
                                getView().showMessage(data.desc);
                            }
                        } else {
                            getView().showMessage(RequestSigner.defaultErrorMessage());
                        }
                    }


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        // Text is shown only for an error that carries a response body, which is
                        // decoded as raw bytes with the platform default charset. Timeouts and
                        // other errors without a body show nothing.
                        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                            getView().showMessage(new String(volleyError.networkResponse.data));
                        }
                    }
                });
    }
}
