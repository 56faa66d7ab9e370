/*
 * Changes a futures password on one of two back ends: changeZdPassword sends a signed, timed
 * Volley request, and changeXjyPassword sends a TCP request to the Xjy host. Both show loading,
 * then on status 1000 report "修改成功". For passwordType "2" they blank the stored login tradeToken
 * of that channel; otherwise the Xjy path clears the saved fund password. A status-1000 reply for
 * type "2" also blanks the remembered pwd in the user's LogoutWithoutClear record, under trade
 * message 3 for Zd and 4 for Xjy. These clears, like the UI updates, run only while getView() is
 * non-null, so a reply after the view detaches changes nothing.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.Map;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.FuturesResponseHandler;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.models.XJYFuturesLoginModel;
import org.veltarel.finance.futures.models.ZDFutureChangePassModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesLoginModel;
import org.veltarel.finance.futures.view.ChangePassView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class ChangePasswordPresenter extends BasePresenter<ChangePassView, ZDFutureChangePassModuleInfo> {
    public ChangePasswordPresenter(Context context) {
        super(context);
    }

    /**
     * accountType is sent as tradeToken. passwordType "2" selects the trade-password branches in
     * the callbacks below.
     */
    public void changeZdPassword(String accountType, String oldPwd, String newPwd, String passwordType) {
        final ChangePassView changePassView = getView();
        if (changePassView == null) {
            return;
        }

        // Loading is shown before the request goes out, and both handleResponse overloads hide it
        // again.
        changePassView.showLoading();

        RequestParams params = new RequestParams("user/updatePassword");
        params.put("tradeToken", accountType);
        params.put("newPassword", newPwd);
        params.put("password", oldPwd);
        params.put("passwordType", passwordType);
        Map<String, String> signParams = RequestSigner.signParams(context, params);
        VolleyRequestManager.getInstance().sendTimedRequest(1, ZdqhServerConfig.futuresServerUrl, signParams, params, ZDFutureChangePassModuleInfo.class, new FuturesCallback(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                handleResponse((ZDFutureChangePassModuleInfo) baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                handleResponse(volleyError, (ZDFutureChangePassModuleInfo) baseRespModel);
            }

            @Override
            public void onModelReceived(BaseRespModel baseRespModel) {
                // The superclass handling runs first. After that, a non-null reply for type "2"
                // with status 1000 blanks the pwd of trade message 3. Example: passwordType "1"
                // returns at the check below and leaves the record untouched.
                super.onModelReceived(baseRespModel);

                final ChangePassView changePassView = getView();
                if (changePassView != null) {
                    if (baseRespModel == null || !TextUtils.equals("2", passwordType)) {
                        return;
                    }

                    ZDFutureChangePassModuleInfo zdFutureChangePassModuleInfo = (ZDFutureChangePassModuleInfo) baseRespModel;

                    if (zdFutureChangePassModuleInfo.status == 1000) {
                        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
                        // The 3 matches the channel code that LoginPresenter saves for Zd accounts
                        // with saveAccountChannel.
                        UserNoClearBean.TradeMsg tradeMsg = logoutWithoutClear.getTradeMsg(3);
                        tradeMsg.pwd = "";
                        logoutWithoutClear.setZdTradeMsg(tradeMsg);
                    }
                }
            }

            @Override
            public void onAsyncResponse(Object mainModel) {
                // onAsyncResponse forwards to onModelReceived, so the pwd clearing above is what
                // this callback runs.
                onModelReceived((ZDFutureChangePassModuleInfo) mainModel);
            }

            public void handleResponse(ZDFutureChangePassModuleInfo mainModel) {
                final ChangePassView changePassView = getView();
                if (changePassView == null) {
                    return;
                }

                // A null model on the success path means there is no usable reply, so
                // pf_error_sever is shown as an error rather than as a message.
                if (mainModel == null) {
                    changePassView.hideLoading();
                    changePassView.showError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    return;
                }

                changePassView.hideLoading();

                // Any status other than 1000 ends here with loading hidden and nothing else shown.
                if (mainModel.status == 1000) {
                    changePassView.showMessage("修改成功");

                    //交易密码修改成功后清空登录 token
                    if (TextUtils.equals("2", passwordType)) {
                        // The token is cleared by reading the saved login model, blanking
                        // tradeToken and saving it back. This assumes a saved login model exists.
                        ZDFuturesLoginModel zdFuturesLoginModel = ZDFuturesTradeData.getInstance(context.getApplicationContext()).getLoginModel();
                        zdFuturesLoginModel.tradeToken = "";
                        ZDFuturesTradeData.getInstance(context.getApplicationContext()).saveLoginModel(zdFuturesLoginModel);
                    }
                }
            }

            public void handleResponse(VolleyError volleyError, ZDFutureChangePassModuleInfo mainModel) {
                final ChangePassView changePassView = getView();
                if (changePassView == null) {
                    return;
                }
                changePassView.hideLoading();
                changePassView.showError(volleyError);
            }
        });
    }

    public void changeXjyPassword(String accountType, String oldPwd, String newPwd, String passwordType) {
        final ChangePassView changePassView = getView();
        if (changePassView == null) {
            return;
        }

        changePassView.showLoading();

        // The Xjy variant names its fields oldPassword and type instead of password and
        // passwordType.
        RequestParams params = new RequestParams("/ctp/updatePassword");
        //交易会话标识
        params.put("tradeToken", accountType);
        //新密码
        params.put("newPassword", newPwd);
        //旧密码
        params.put("oldPassword", oldPwd);
        //密码类型：1：资金密码，2:交易密码
        params.put("type", passwordType);
        // Signing receives only the context here, not params.
        Map<String, String> signParams = RequestSigner.signParams(context);
        // The reply is parsed as a plain BaseRespModel because only status is read from it.
        TcpRequestManager.peekInstance().sendRequest(XjyServerConfig.serverHost, signParams,
                true, params, BaseRespModel.class, new FuturesResponseHandler(context) {
                    @Override
                    public void onSuccess(BaseRespModel baseRespModel) {
                        // After the superclass handling, this does the same pwd blanking as the Zd
                        // path, but with trade message 4 and setXjyTradeMsg.
                        super.onSuccess(baseRespModel);

                        final ChangePassView changePassView = getView();
                        if (changePassView != null) {
                            if (baseRespModel == null || !TextUtils.equals("2", passwordType)) {
                                return;
                            }

                            if (baseRespModel.status == 1000) {
                                LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
                                UserNoClearBean.TradeMsg tradeMsg = logoutWithoutClear.getTradeMsg(4);
                                tradeMsg.pwd = "";
                                logoutWithoutClear.setXjyTradeMsg(tradeMsg);
                            }
                        }
                    }

                    @Override
                    public void onStart(Object baseRespModel) {
                        // onStart casts its argument and forwards it to onSuccess, so the pwd
                        // clearing also runs from this callback.
                        onSuccess((BaseRespModel) baseRespModel);
                    }

                    @Override
                    public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {

                        final ChangePassView changePassView = getView();
                        if (changePassView == null) {
                            return;
                        }
                        changePassView.hideLoading();
                        changePassView.showError(volleyError);
                    }

                    @Override
                    public void onSuccess2(BaseRespModel baseRespModel) {

                        // onSuccess2 drives the UI. A null reply shows pf_error_sever. Status 1000
                        // shows the message, then blanks the tradeToken for type "2", or for any
                        // other type, such as "1", blanks the saved fund password.
                        final ChangePassView changePassView = getView();
                        if (changePassView == null) {
                            return;
                        }

                        if (baseRespModel == null) {
                            changePassView.hideLoading();
                            changePassView.showError(new VolleyError(context.getString(R.string.pf_error_sever)));
                            return;
                        }
                        changePassView.hideLoading();

                        if (baseRespModel.status == 1000) {
                            changePassView.showMessage("修改成功");
                            //交易密码修改成功后清空登录 token，否则清空资金密码
                            if (TextUtils.equals("2", passwordType)) {
                                XJYFuturesLoginModel xjyFuturesLoginModel = XJYFuturesTradeData.getInstance(context.getApplicationContext()).getLoginModel();
                                xjyFuturesLoginModel.tradeToken = "";
                                XJYFuturesTradeData.getInstance(context.getApplicationContext()).saveLoginModel(xjyFuturesLoginModel);
                            } else {
                                XJYFuturesTradeData.getInstance(context.getApplicationContext()).saveFundPassword("");
                            }
                        }
                    }
                });
    }
}
