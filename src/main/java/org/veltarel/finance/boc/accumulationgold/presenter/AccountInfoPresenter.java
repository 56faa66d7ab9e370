/*
 * Fetches the gold-account user info and passes it to a BocUserInfoView, while holding the view's
 * loading indicator until four public flags are all true. loadUserInfo sends a signed,
 * authenticated POST carrying the user's access token. Both the response callback and the error
 * callback set requestDone and call checkAllLoaded before reporting data or an error. clearSession
 * erases the token and login time stored in CommonBocData.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocUserInfoView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocUserModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.router.Router;

/**
 * 用户信息的presenter
 */

public class AccountInfoPresenter extends BasePresenter<BocUserInfoView, BaseRespModel> {

    /**
     * Readiness flags that checkAllLoaded reads. Only requestDone is set by this class, so the
     * other three must already be true for a finished request to hide loading.
     */
    public boolean hasBocAccount = false;
    public boolean hasGoldAccount = false;
    public boolean hasBalance = false;
    public boolean requestDone = false;

    public AccountInfoPresenter(Context context) {
        super(context);
    }

    /**
     * The request is asynchronous, and the result arrives only through onResponse or
     * onErrorResponse below.
     */
    public void loadUserInfo() {
        RequestParams params = new RequestParams("accountStatus/getUserInfo");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.getRequestParams(context, params), params, BocUserModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        handleAsyncUserInfoResult((BocUserModelInfo) modelInfo);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        handleUserInfoResult((BocUserModelInfo) modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A detached view or a missing context stops the handler here, so
                        // requestDone stays false.
                        if (getView() == null || context == null) return;
                        // A failed request still counts as done, so the loading indicator can be
                        // hidden before the error is shown.
                        requestDone = true;
                        checkAllLoaded();
                        getView().showException(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }

                    public void handleAsyncUserInfoResult(BocUserModelInfo info) {

                    }

                    // The response is handled in a fixed order: mark the request done, try to hide
                    // loading, then branch on the status code.
                    public void handleUserInfoResult(BocUserModelInfo info) {
                        if (getView() == null || context == null) return;
                        requestDone = true;
                        checkAllLoaded();
                        if (info != null) {
                            // Status 1000 with null data returns silently, and the view gets
                            // neither data nor an error.
                            if (info.status == 1000) {
                                if (info.data == null) {
                                    return;
                                }

                                getView().showUserInfo(info.data);
                            } else if (info.status == 2001) {
                                // Status 2001 is not reported as an error but hands off to the
                                // router with the shown code.
                                Router.getInstance().dispatch(134217745, context);
                            } else {

                                // Any other status shows the server's desc text as the error
                                // message.
                                getView().showException(new VolleyError(info.desc));
                            }
                        } else {
                            // A null response body is reported with the same generic server-error
                            // string as a network failure.
                            getView().showException(new VolleyError(context.getString(R.string.tr_error_sever)));
                        }
                    }
                });

    }

    public void checkAllLoaded() {
        if (getView() == null) return;
        // All four conditions must hold at once. With requestDone true but hasBalance false, for
        // example, loading stays visible.
        if (hasBalance && hasGoldAccount && hasBocAccount && requestDone) {
            getView().hideLoading();
        }
    }

    /**
     * Both stored values are cleared through the same CommonBocData instance lookup.
     */
    public void clearSession() {
        CommonBocData.getInstance(context).clearToken();
        CommonBocData.getInstance(context).clearLoginTime();
    }

}
