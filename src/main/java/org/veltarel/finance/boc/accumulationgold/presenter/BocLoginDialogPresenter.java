/*
 * Verifies a password for the login dialog and reports the outcome to a BocLoginView. login posts
 * the access token and the password, signed and authenticated. Before anything else, the response
 * handler clears trade state through LogoutHelper and calls showLoading2. Failures of every kind,
 * whether network, null body or non-success status, are reported through onLoginSuccess with a
 * message, plus the response model or null. On success, a BocLoginEvent is posted, the bank token
 * and the password are saved, LogoutHelper.logoutWithPassword is called, and showLoading2 is
 * undone.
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
import org.veltarel.finance.boc.accumulationgold.views.BocLoginView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocLoginModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.boc.accumulationgold.helper.LogoutHelper;
import org.veltarel.finance.event.BocLoginEvent;
import de.greenrobot.event.EventBus;

/**
 * @description 登录密码弹窗的presenter
 */

public class BocLoginDialogPresenter extends BasePresenter<BocLoginView, BaseRespModel> {

    public BocLoginDialogPresenter(Context context) {
        super(context);
    }

    /**
     * The password is captured as final because the callback saves it once login succeeds.
     */
    public void login(final String password) {

        RequestParams params = new RequestParams("accountStatus/login");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("password", password);

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.getRequestParams(context, params), params, BocLoginModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        handleAsyncLoginResult((BocLoginModelInfo) modelInfo);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        handleLoginResult((BocLoginModelInfo) modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows the second loading state and then delivers the
                        // server-error text with a null model.
                        if (getView() == null) return;
                        getView().showLoading2();
                        getView().onLoginSuccess(context.getString(R.string.tr_error_sever), null);
                    }

                    public void handleAsyncLoginResult(BocLoginModelInfo info) {

                    }

                    // A null view or context drops the response before trade state is cleared, so
                    // nothing changes locally.
                    public void handleLoginResult(BocLoginModelInfo info) {
                        if (getView() == null || context == null) return;
                        // Trade state is cleared for every response that gets past the null check,
                        // including failures.
                        LogoutHelper.clearTradeState(context);
                        getView().showLoading2();
                        if (info != null) {
                            // The statuses are handled as follows: 1000 is success, 1014 passes
                            // the whole model to showLoginResult, 1001 builds a wrong-code message
                            // from data.availableTime (for example, 2 gives "…还可以输入2次"), and 2001
                            // gives the settlement message. For 1001, data must be present.
                            if (info.status == 1000) {
                                // Success with no data is reported as a login failure, and the
                                // model is still passed along.
                                if (info.data == null) {
                                    // 出错信息
                                    getView().onLoginSuccess("登录失败", info);
                                } else {
                                    // The event is posted before the token is saved, so
                                    // subscribers that read the token right away may not see the
                                    // new value yet.
                                    EventBus.getDefault().post(new BocLoginEvent());
                                    // The token and the password are persisted before
                                    // logoutWithPassword is called with the same password.
                                    CommonBocData.getInstance(context).saveBocToken(info.data.bocToken);
                                    CommonBocData.getInstance(context).saveBocPassword(password);
                                    LogoutHelper.logoutWithPassword(context, password);
                                    getView().hideLoading2();
                                }
                            } else if (info.status == 1014) {
                                // The model is handed to the view unchanged, with no message built
                                // here.
                                getView().showLoginResult(info);
                            } else if (info.status == 1001) {
                                // 出错信息
                                getView().onLoginSuccess("安全码输入错误，您还可以输入" + info.data.availableTime + "次", info);
                            } else if (info.status == 2001) {
                                // The settlement message is sent with a null model, unlike the
                                // other status failures.
                                getView().onLoginSuccess("系统清算中，暂时无法登录", null);
                            } else {
                                // Unrecognised statuses show the server's own desc text, with the
                                // model attached.
                                getView().onLoginSuccess(info.desc, info);
                            }
                        } else {
                            // A null body gets the generic server-error text and a null model.
                            getView().onLoginSuccess(context.getString(R.string.tr_error_sever), null);
                        }
                    }
                });
    }
}
