/*
 * Drives the account-opening screen's server calls. openAccount submits the applicant's details,
 * sendPhoneCode asks for an SMS code, and getVerifyCode requests a code from a URL the caller
 * passes in. Each method fills a RequestParams, signs it with RequestSigner.sign, and hands both
 * to VolleyRequestManager together with an anonymous callback. That callback's onResponse calls
 * getView() again before it touches the view, and drops the result when no view is attached.
 * Status 1000 is the only success code. Other results go through showBaseError, and most also go
 * through showError.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.AppCore;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.android.volley.ProtocolKeys;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.DESede;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.OpenAccountModelInfo;
import org.veltarel.finance.trade.modules.SendPhoneCodeModelInfo;
import org.veltarel.finance.trade.views.BaseRespView;
import org.veltarel.finance.util.RequestSigner;

public class AccountOpenPresenter extends BasePresenter<BaseRespView, BaseRespModel> {

    public AccountOpenPresenter(Context context) {
        super(context);
    }

    /**
     * 开户
     */
    public void openAccount(TradeOpenState input) {
        // Without a trade session key nothing is sent. AppCore.initWithContext is called, and an
        // attached view gets the generic tr_error_sever message. Nothing here retries, so the
        // caller has to call openAccount again.
        if (TextUtils.isEmpty(ProtocolKeys.tradeSessionKey)) {
            AppCore.initWithContext(context);
            if (getView() != null) {
                getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }
            return;
        }

        RequestParams params = new RequestParams("openAccount");
        params.put("name", input.name);
        params.put("idCard", input.idCard);
        params.put("bankCode", input.bankCode);
        params.put("bankNo", input.bankNo);
        params.put("phone", input.phone);
        params.put("phoneCode", input.phoneCode);
        params.put("exchangeCode", input.exchangeCode);
        // TextUtils.isEmpty is true for both null and "", so the two password keys are always put
        // with a non-null value: "" when absent, otherwise the entered text.
        params.put("jypassword", TextUtils.isEmpty(input.jypassword) ? "" : input.jypassword);
        params.put("zjpassword", TextUtils.isEmpty(input.zjpassword) ? "" : input.zjpassword);
        // The token is read from UserData on each call, so the request carries whatever token is
        // stored at send time.
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        // Only this request uses sendSignedRequestWithTimeout with an explicit 20000 as its last
        // argument. The body is decoded as OpenAccountModelInfo, and the callback casts to that
        // class.
        VolleyRequestManager.getInstance().sendSignedRequestWithTimeout(com.android.volley.Request.Method.POST, TradeUrls.openAccountApiUrl,
                RequestSigner.sign(context, params), params, OpenAccountModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        // The async path hands the decoded object to a handler with an empty body,
                        // so only onResponse updates the UI.
                        handleOpenAccountAsync((OpenAccountModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleOpenAccountResult((OpenAccountModelInfo) response);
                    }

                    public void handleOpenAccountAsync(OpenAccountModelInfo response) {
                    }

                    public void handleOpenAccountResult(OpenAccountModelInfo response) {
                        // The view is fetched here rather than captured when the request was sent,
                        // because it may have detached while the request was in flight.
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // A null response, or any status other than 1000, falls to the error
                        // branch.
                        if (response != null && response.status == 1000) {
                            rootView.showData(response);
                            // The toast tells the user, in Chinese, that the trade and fund
                            // passwords were sent to their phone by SMS.
                            AppUtils.showShortToast(context, "交易密码、资金密码已通过短信方式发送至您的手机，请注意查收");

                            // 缓存开户账号
                            if (null != response.data) {
                                // The account from response.data is stored via setSuccessAccount.
                                // When data is null, nothing is stored, but showData and the toast
                                // have already run.
                                Preferences preferences = Preferences.getInstance(context);
                                preferences.setSuccessAccount(response.data.account);
                            }

                        } else {
                            // Both error channels get the same text: response.desc when a response
                            // arrived, otherwise tr_error_sever. For example, any non-1000 status
                            // with desc "x" shows "x" twice.
                            rootView.showBaseError(new VolleyError(response == null ? context.getString(R.string.tr_error_sever) : response.desc));
                            rootView.showError(new VolleyError(response == null ? context.getString(R.string.tr_error_sever) : response.desc), true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // Transport or parse failures drop volleyError's own detail and always
                        // report tr_error_sever through both channels.
                        rootView.showBaseError(new VolleyError(context.getString(R.string.tr_error_sever)));
                        rootView.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                }, 20000);
    }


    /**
     * 获取验证码
     */
    public void sendPhoneCode(String phone) {
        // This is the same session-key guard as in openAccount. It calls initWithContext, reports
        // the generic error and returns without sending.
        if (TextUtils.isEmpty(ProtocolKeys.tradeSessionKey)) {
            AppCore.initWithContext(context);
            if (getView() != null) {
                getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }
            return;
        }

        // Only the phone number is sent, with no access token. The request goes to
        // ServerUrls.quoteClientUrl through sendEncryptedRequest.
        RequestParams params = new RequestParams("SendPhoneCode");
        params.put("phone", phone);
        VolleyRequestManager.getInstance().sendEncryptedRequest(com.android.volley.Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, params), params, SendPhoneCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleSendPhoneCodeAsync((SendPhoneCodeModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleSendPhoneCodeResult((SendPhoneCodeModelInfo) response);
                    }

                    public void handleSendPhoneCodeAsync(SendPhoneCodeModelInfo response) {
                    }

                    public void handleSendPhoneCodeResult(SendPhoneCodeModelInfo modelInfo) {
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        if (modelInfo != null && modelInfo.status == 1000) {
                            // The success toast shows the server's desc when there is one,
                            // otherwise the tr_send_phone_code_success string.
                            if (TextUtils.isEmpty(modelInfo.desc)) {
                                AppUtils.showShortToast(context.getApplicationContext(), context.getResources().getString(R.string.tr_send_phone_code_success));
                            } else {
                                AppUtils.showShortToast(context.getApplicationContext(), modelInfo.desc);
                            }

                            // A code is decrypted and shown only when data is present and
                            // data.code is non-empty. Otherwise success ends after the toast.
                            if (null != modelInfo.data && !TextUtils.isEmpty(modelInfo.data.code)) {
                                // code starts as "" so the finally block can tell whether
                                // decryption produced any text.
                                String code = "";
                                // 需要对返回的验证码进行单独解密
                                try {
                                    DESede des = new DESede();
                                    code = des.decrypt(modelInfo.data.code);
                                    rootView.showBaseMessage(code);//需要将code单独显示
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    // This runs on both paths. An empty code, whether from an
                                    // exception or an empty decrypt result, shows "获取验证码失败"
                                    // (failed to get the verification code) through showBaseError.
                                    if (TextUtils.isEmpty(code)) {
                                        rootView.showBaseError(new VolleyError("获取验证码失败"));
                                    }
                                }

                            }

                        } else if (modelInfo != null && modelInfo.status == 1012) {
                            if (null != modelInfo.data) {
                                if (null != modelInfo.data.captcha
                                        && TextUtils.equals(modelInfo.data.captcha, "1")) {
                                    getView().showBaseEmpty();
                                }
                            } else {
                                rootView.showBaseError(new VolleyError(modelInfo.desc));
                            }
                        } else {
                            // Every other status, or a null response, is reported like
                            // openAccount's failures: desc or tr_error_sever, on both channels.
                            rootView.showBaseError(new VolleyError(modelInfo == null ? context.getString(R.string.tr_error_sever) : modelInfo.desc));
                            rootView.showError(new VolleyError(modelInfo == null ? context.getString(R.string.tr_error_sever) : modelInfo.desc), true);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // Network errors always map to tr_error_sever on both channels.
                        rootView.showBaseError(new VolleyError(context.getString(R.string.tr_error_sever)));
                        rootView.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });

    }

    /**
     * 获取验证码通用接口
     */
    public void getVerifyCode(String url, String phone, String name, String exchangeCode) {
        // This method returns before building the request when no view is attached. Unlike the two
        // methods above, it does not check the session key.
        BaseRespView rootView = getView();
        if (rootView == null) {
            return;
        }
        // The params are created with the no-argument constructor, unlike the other requests in
        // this class.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("name", name);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);

        // The request is posted with sendHashedRequest to the caller's url, and the response is
        // decoded as OpenAccountModelInfo so its data.code field can be read.
        VolleyRequestManager.getInstance().sendHashedRequest(com.android.volley.Request.Method.POST, url,
                RequestSigner.sign(context, params), params, OpenAccountModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleVerifyCodeAsync((OpenAccountModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleVerifyCodeResult((OpenAccountModelInfo) response);
                    }

                    public void handleVerifyCodeAsync(OpenAccountModelInfo response) {
                    }

                    public void handleVerifyCodeResult(OpenAccountModelInfo response) {
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        if (response != null && response.status == 1000) {
                            if (null != response.data) {
                                // On status 1000, data.code is passed to showBaseMessage as
                                // received, without the DESede step used in sendPhoneCode. If data
                                // is null, the view gets no call.
                                rootView.showBaseMessage(response.data.code);
                            }
                        } else {
                            // A failure or null response shows desc, or tr_error_sever, on both
                            // channels.
                            rootView.showBaseError(new VolleyError(response == null ? context.getString(R.string.tr_error_sever) : response.desc));
                            rootView.showError(new VolleyError(response == null ? context.getString(R.string.tr_error_sever) : response.desc), true);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        BaseRespView rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // Transport errors are reported with the generic string, exactly as in the
                        // two methods above.
                        rootView.showBaseError(new VolleyError(context.getString(R.string.tr_error_sever)));
                        rootView.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }
}
