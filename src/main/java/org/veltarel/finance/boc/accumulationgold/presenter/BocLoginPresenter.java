/*
 * Logs in to the gold account from a full page and reports the result to a BocPageView through
 * showError or a loading dialog. login posts the access token and the password, signed and
 * authenticated. The response handler first clears trade state and hides the loading dialog, then
 * branches on the status. On success, the bank token and the password are saved,
 * logoutWithPassword is called, and the loading dialog is shown again. Every error is shown with
 * the second argument of showError set to false.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.helper.LogoutHelper;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocPageView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocLoginModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 中行登录的presenter
 */

public class BocLoginPresenter extends BasePresenter<BocPageView, BaseRespModel> {

    public BocLoginPresenter(Context context) {
        super(context);
    }

    /**
     * This does the same request as the dialog presenter's login, but the outcomes are reported
     * with showError instead of onLoginSuccess callbacks.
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
                        // A network failure closes the loading dialog and then shows the generic
                        // server-error text.
                        if (getView() == null || context == null) return;
                        getView().hideLoadingDialog();
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                    }

                    public void handleAsyncLoginResult(BocLoginModelInfo info) {

                    }

                    // The order is: clear trade state, close the dialog, then branch. The dialog
                    // is closed even when the branch goes on to reopen it.
                    public void handleLoginResult(BocLoginModelInfo info) {
                        if (getView() == null || context == null) return;
                        // This runs for every response that passes the null checks, whatever its
                        // status.
                        LogoutHelper.clearTradeState(context);
                        getView().hideLoadingDialog();
                        if (info != null) {
                            // Status 1000 with data saves the session. 1000 with no data shows
                            // "登录失败". 1001 reads data.availableTime to say how many tries are
                            // left, so data must be present. 2001 shows the settlement message.
                            if (info.status == 1000) {
                                if (info.data == null) {
                                    getView().showError(new VolleyError("登录失败"), false);
                                } else {
                                    // The token and the password are stored before
                                    // logoutWithPassword receives the same password.
                                    CommonBocData.getInstance(context).saveBocToken(info.data.bocToken);
                                    CommonBocData.getInstance(context).saveBocPassword(password);
                                    LogoutHelper.logoutWithPassword(context, password);
                                    // After a successful save, the loading dialog is reopened
                                    // right after it was closed.
                                    getView().showLoadingDialog();
                                }
                            } else if (info.status == 1001) {
                                // 出错信息
                                getView().showError(new VolleyError("安全码输入错误，您还可以输入" + info.data.availableTime + "次"), false);
                            } else if (info.status == 2001) {
                                // Status 2001 gets a fixed message, not the server's desc.
                                getView().showError(new VolleyError("系统清算中，暂时无法登录"), false);

                            } else {
                                // Any other status shows the server-provided desc text.
                                getView().showError(new VolleyError(info.desc), false);
                            }
                        } else {
                            // A null body is treated like a network failure.
                            getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                        }
                    }
                });
    }
}
