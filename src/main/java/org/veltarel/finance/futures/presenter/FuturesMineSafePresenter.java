/*
 * Presenter for the futures security screen: it re-validates the trade session, then queries the
 * user's security info and keeps the reply as its model. verifySession calls verifyTradeSession,
 * which runs FuturesAccountClient.fixLogin; a non-null success leads to loadSafeInfo, which sends
 * "/fix/queryUserInfo" over TcpRequestManager with the trade token. A 518 failure clears the
 * stored fund password and opens FundPwdDialog, which retries the whole check on success or closes
 * the activity on cancel. logout ends the session locally and tells the view it succeeded before
 * it sends "/ctp/loginOut", whose reply changes nothing but the loading indicator.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.XjySessionHelper;
import org.veltarel.finance.futures.models.XJYFutureLogoutModuleInfo;
import org.veltarel.finance.futures.models.ZDFutureMineSafeModuleInfo;
import org.veltarel.finance.futures.security.FuturesAccountClient;
import org.veltarel.finance.futures.view.FuturesMineSafeView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.dialog.FundPwdDialog;

/**
 * 期货 我的界面presenter
 */

public class FuturesMineSafePresenter extends BasePresenter<FuturesMineSafeView, ZDFutureMineSafeModuleInfo> {

    public FuturesMineSafePresenter(Context context) {
        super(context);
    }

    /**
     * Private so callers go through verifySession; the dialog callback calls it again to retry
     * with the same token.
     */
    private void verifyTradeSession(final FragmentActivity activity, final String tradeToken) {
        // The onFailure branch below reports to this captured view without looking it up again.
        final FuturesMineSafeView view = getView();
        if (view == null) {
            return;
        }
        // Loading is shown before the login check, and loadSafeInfo shows it again before its own
        // request.
        view.showLoading();
        FuturesAccountClient.fixLogin(activity, "",
                             new FuturesResponseHandler<BaseRespModel>(activity.getApplicationContext()) {

                                 @Override
                                 public void onSuccess2(BaseRespModel model) {
                                     // If the screen is finishing when the reply arrives, nothing
                                     // is done.
                                     if (activity == null || activity.isFinishing()) {
                                         return;
                                     }
                                     // Only a non-null model leads to the info query; a null model
                                     // causes no further call.
                                     if (model != null) {
                                         loadSafeInfo(tradeToken);
                                     }
                                 }

                                 @Override
                                 public void onFailure(VolleyError error, BaseRespModel model) {
                                     Context context = FuturesMineSafePresenter.this.context;
                                     if (context == null || activity == null || activity.isFinishing
                                                                                        ()) {
                                         return;
                                     }

                                     if (model != null) {
                                         // Status 518 clears the saved fund password to "" before
                                         // the dialog asks for a new one. The code below still
                                         // runs, so the desc toast and showError follow the
                                         // dialog.
                                         if (model.status == 518) {
                                             // 清空交易密码
                                             XJYFuturesTradeData.getInstance(activity).saveFundPassword("");
                                             new FundPwdDialog(activity, new FundPwdDialog
                                                     .Callback2() {
                                                 @Override
                                                 public void onSuccess() {
                                                     // A confirmed password restarts the full check; if
                                                     // 518 comes back again, the dialog appears again.
                                                     verifyTradeSession(activity, tradeToken);
                                                 }

                                                 @Override
                                                 public void cancel() {
                                                     if (activity != null) {
                                                         // Cancelling the password prompt closes the screen.
                                                         activity.finish();
                                                     }

                                                 }
                                             }).show();
                                         }

                                         // desc is toasted only when non-null, but showError runs
                                         // for every non-null model. A null model on failure
                                         // produces no view call.
                                         if (model.desc != null) {
                                             AppUtils.showShortToast(context, model.desc);
                                         }
                                         view.showError(new VolleyError(model.desc));
                                     }
                                 }
                             });
    }

    /**
     * 验证交易会话，成功后查询安全信息
     *
     * @param activity   当前界面
     * @param tradeToken 交易令牌
     */
    public void verifySession(final FragmentActivity activity, final String tradeToken) {
        verifyTradeSession(activity, tradeToken);
    }

    /**
     * 查询安全信息
     *
     * @param tradeToken 交易验证令牌
     */
    private void loadSafeInfo(String tradeToken) {
        final FuturesMineSafeView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();

        RequestParams httpParams = new RequestParams("/fix/queryUserInfo");
        httpParams.put("tradeToken", tradeToken); // 交易验证令牌
        // The request header is built by RequestSigner.buildHeader from the context, not from the
        // params.
        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.buildHeader(context), httpParams,
                                                     ZDFutureMineSafeModuleInfo.class,
                                                     new FuturesResponseHandler(context) {

                                                         @Override
                                                         public void onSuccess2(BaseRespModel baseRespModel) {
                                                             // The view is looked up again at reply time, so a
                                                             // detached view drops the result.
                                                             FuturesMineSafeView view = getView();
                                                             if (view == null) {
                                                                 return;
                                                             }
                                                             view.showContent();
                                                             ZDFutureMineSafeModuleInfo module =
                                                                     (ZDFutureMineSafeModuleInfo) baseRespModel;
                                                             // The module is stored as the presenter's model
                                                             // before the view shows it.
                                                             setModel(module);
                                                             view.showMineSafe(module);
                                                         }

                                                         @Override
                                                         public void onFailure(VolleyError error, BaseRespModel
                                                                                          baseRespModel) {
                                                             FuturesMineSafeView view = getView();
                                                             if (view == null) {
                                                                 return;
                                                             }
                                                             ZDFutureMineSafeModuleInfo module = (ZDFutureMineSafeModuleInfo) baseRespModel;
                                                             // Without a parsed module, the raw transport error
                                                             // goes to the view.
                                                             if (module == null) {
                                                                 view.showError(error);
                                                             } else {
                                                                 // Status 1010 goes to the trade-login-expired path.
                                                                 // Status 1037 hides the loading indicator and toasts
                                                                 // desc. Any other status shows desc as an error.
                                                                 if (module.status == 1010) {
                                                                     view.showLoginExpired();
                                                                 } else if (module.status == 1037) {
                                                                     view.hideLoading();
                                                                     AppUtils.showShortToast(FuturesMineSafePresenter.this.context, module.desc);
                                                                 } else {
                                                                     view.showError(new VolleyError(module.desc));
                                                                 }
                                                             }
                                                         }
                                                     });
    }

    /**
     * The local logout, the toast, hiding loading and onLogoutSuccess all run before the server
     * request is sent, so the screen reports success whatever the server answers.
     */
    public void logout(String tradeToken) {
        FuturesMineSafeView view = getView();
        if (view == null) {
            return;
        }
        // Loading is shown and then hidden almost at once by cancelRequests below.
        view.showLoading();

        // 1.退出登录
        XjySessionHelper.logout(context);

        // 2.使用Toast提示
        AppUtils.showShortToast(context.getApplicationContext(), "退出成功");

        // 3.发送退出请求
        cancelRequests();
        view.onLogoutSuccess();

        // The server logout carries the token the caller passes in.
        RequestParams requestParams = new RequestParams("/ctp/loginOut");
        requestParams.put("tradeToken", tradeToken);
        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, RequestSigner.buildHeader(context),
                                                     requestParams, XJYFutureLogoutModuleInfo.class,
                                                     new FuturesResponseHandler(context) {

                                                         @Override
                                                         public void onFailure(VolleyError error, BaseRespModel
                                                                 baseRespModel) {
                                                             handleLogoutFailure(error, (XJYFutureLogoutModuleInfo)
                                                                     baseRespModel);
                                                         }

                                                         @Override
                                                         public void onSuccess2(BaseRespModel baseRespModel) {
                                                             handleLogoutSuccess(((XJYFutureLogoutModuleInfo)
                                                                     baseRespModel));
                                                         }

                                                         private void handleLogoutFailure(VolleyError error,
                                                                                          XJYFutureLogoutModuleInfo
                                                                                                  module) {
                                                             // A failed server logout only hides loading again,
                                                             // and the user is not told.
                                                             cancelRequests();
                                                         }

                                                         // A successful server logout needs no further
                                                         // action, because the view was already updated.
                                                         private void handleLogoutSuccess(XJYFutureLogoutModuleInfo
                                                                                                  module) {

                                                         }
                                                     });
    }

    /**
     * Only hides the loading indicator when a view is attached; no request is touched here.
     */
    private void cancelRequests() {
        FuturesMineSafeView view = getView();
        if (view == null) {
            return;
        }
        view.hideLoading();
    }
}
