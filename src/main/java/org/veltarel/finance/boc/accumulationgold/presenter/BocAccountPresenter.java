/*
 * Runs two signed POST calls to the gold account service, each carrying the stored access token,
 * and turns their replies into calls on the attached BocUserView. queryUserInfo fetches
 * account-opening and user details: onAsyncResponse saves a successful result through
 * CommonBocData, and onResponse shows either the result or an error. requestSignRegister asks for
 * sign registration and, from the returned codes, opens a link, marks the user verified or reports
 * a bind error. Both treat status 1000 as the only success status, and both drop any reply that
 * arrives once the view or context is gone.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocUserView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocSignRegisterModelInfo;
import org.veltarel.finance.trade.modules.BocUserModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class BocAccountPresenter extends BasePresenter<BocUserView,BaseRespModel> {

    public BocAccountPresenter(Context context) {
        super(context);
    }


    /**
     * For each reply that reaches handleResult while the view and context are present, exactly one
     * of showUserInfo or showUserError is called.
     */
    public void queryUserInfo() {


        RequestParams params = new RequestParams("accountStatus/openAccountInfoAndUserInfoQuery");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        // Headers are built from params after the token has been put in, so they are derived from
        // the full parameter set.
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.buildHeaders(context, params), params, BocUserModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                cacheResult((BocUserModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((BocUserModelInfo) response);
            }

            public void handleResult(BocUserModelInfo data) {
                //防止NPE
                if (getView() == null || context == null) return;

                if (data != null) {
                    // Status 1000 with a payload shows the user info. Status 1000 with a null
                    // payload falls to the else branch and shows the server's desc, the same as
                    // any other status.
                    if (data.status == 1000 && data.data != null) {
                        getView().showUserInfo(data.data);
                    } else {
                        getView().showUserError(data.desc);
                    }
                } else {
                    // A null reply is reported with the generic server error string rather than a
                    // desc.
                    getView().showUserError(context.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //防止NPE
                if (getView() == null || context == null) return;

                getView().showUserError(context.getString(R.string.tr_error_sever));
            }


            // This method only persists data and draws nothing. It still returns early when the
            // view is detached, so no cache write happens in that case.
            public void cacheResult(BocUserModelInfo data) {
                //防止NPE
                if (getView() == null || context == null) return;

                if (data != null) {
                    if (data.status == 1000 && data.data != null) {
                        CommonBocData.getInstance(context).saveUserInfo(data.data);
                    }
                }
            }

        });
    }

    /**
     * Sends the sign-registration request; here the headers are built with the application context
     * rather than the presenter's context.
     */
    public void requestSignRegister() {

        RequestParams params = new RequestParams("account/signRegister");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.buildHeaders(context.getApplicationContext(), params), params, BocSignRegisterModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocSignRegisterModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((BocSignRegisterModelInfo) response);
            }

            public void handleResult(BocSignRegisterModelInfo data) {
                //防止NPE
                if (getView() == null || context == null) return;

                if (data != null) {
                    // A status-1000 reply with no payload ends here without any view call, so the
                    // view receives no result for it.
                    if (data.status == 1000) {
                        if(data.data==null){
                            return;
                        }
                        // Example: code "1" with signCode "1" and a non-empty url opens that url
                        // through showBindResult. Code "1" with any other signCode calls
                        // onUserVerified. Any code other than "1" shows the payload's msg. Code
                        // and signCode both "1" with an empty url shows nothing.
                        if (data.data.code.equals("1")) {
                            if (data.data.signCode.equals("1")) {
                                if (!TextUtils.isEmpty(data.data.url)) {
                                    getView().showBindResult(data.data.url, "风险评估");
                                }
                            } else {
                                getView().onUserVerified();
                            }
                        } else {
                            getView().showBindError(data.data.msg);
                        }
                    } else {
                        getView().showBindError(data.desc);
                    }
                } else {
                    getView().showBindError(context.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //防止NPE
                if (getView() == null || context == null) return;

                getView().showBindError(context.getString(R.string.tr_error_sever));
            }

            // Async replies for sign registration do nothing; only onResponse affects the view.
            public void handleAsyncResult(BocSignRegisterModelInfo data) {

            }

        });
    }
}
