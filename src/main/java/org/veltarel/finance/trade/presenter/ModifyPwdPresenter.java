/*
 * Sends five trade-account requests as signed POSTs to TradeUrls.tradeServerApiUrl: account info
 * lookup, ID check, phone code send, phone code check, and password reset. Each method fills
 * RequestParams with an action name, its fields and the accessToken from UserData. It then hands a
 * typed response class and an anonymous callback to VolleyRequestManager. Every callback looks up
 * the view through getView() when the reply arrives. On status 1000 it reports to the RetryView,
 * on status 1005 it calls Preferences.openPatternLockOrLogin, and otherwise it shows the server
 * desc or the tr_error_sever string. Only queryTradeAccountInfo reports through EventBus when no
 * view is attached; the other methods drop the result in that case.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeTypeInfo;
import org.veltarel.finance.trade.modules.ModifyPwdModuleInfo;
import org.veltarel.finance.trade.modules.TradeModifyInfoModelInfo;
import org.veltarel.finance.trade.modules.TradeModifyPwdModelInfo;
import org.veltarel.finance.trade.views.RetryView;
import org.veltarel.finance.util.RequestSigner;

import de.greenrobot.event.EventBus;

/**
 * Results go to whatever RetryView getView() returns when the callback runs, so a view detached
 * while a request is in flight receives nothing from it.
 */
public class ModifyPwdPresenter extends BasePresenter<RetryView, ModifyPwdModuleInfo> {
    public ModifyPwdPresenter(Context context) {
        super(context);
    }

    /**
     * 请求查询交易账户信息
     */

    public void queryTradeAccountInfo(String exchangeCode, String tradeAccount) {

        // The constructor argument is the server action name; the remaining fields are put
        // afterwards.
        RequestParams params = new RequestParams("pass/getInfo");
        params.put("tradeAccount", tradeAccount);
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        // RequestSigner.sign is evaluated on params after all puts above, so a new field must be
        // put before this call to be included in what is signed.
        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeModifyInfoModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                // Casts to the response class given to sendSignedRequest and forwards to
                // handleAsyncResponse, whose body is empty, so this path has no effect.
                handleAsyncResponse((TradeModifyInfoModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeModifyInfoModelInfo) response);
            }

            public void handleAsyncResponse(TradeModifyInfoModelInfo response) {

            }

            // The view is fetched at response time, not at request time, because the screen may
            // have changed while the request was pending.
            public void handleResponse(TradeModifyInfoModelInfo response) {
                RetryView tradeView = getView();
                //未找到view时通过eventbus发送状态
                if (tradeView == null) {

                    // With no view, the outcome is posted as a TradeTypeInfo whose index holds the
                    // response status; for a null response index keeps the default TradeTypeInfo
                    // gives it.
                    TradeTypeInfo info = new TradeTypeInfo();
                    if (response != null) {
                        info.index = response.status;
                    }
                    EventBus.getDefault().post(info);

                    return;
                }

                // The null check comes first, so a null response falls through to the error branch
                // instead of throwing.
                if (response != null && response.status == 1000) {
                    tradeView.showData(response.data);

                } else {
                    if (response != null && response.status == 1005) {
                        // Status 1005 shows no error on the view; the reaction is left to
                        // openPatternLockOrLogin.
                        Preferences.getInstance(context).openPatternLockOrLogin();

                    } else {
                        // The message is the server desc when a response exists, else the
                        // localized tr_error_sever text; this path passes true as the second
                        // argument, while the network-error path below passes false.
                        tradeView.showError(
                                new VolleyError(response != null ? response.desc : context.getString(R.string.tr_error_sever)), true);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                RetryView tradeView = getView();
                //未找到view时通过eventbus发送事件
                if (tradeView == null) {

                    // This event is posted without setting index, so subscribers cannot tell a
                    // transport failure apart from a response that arrived null.
                    TradeTypeInfo info = new TradeTypeInfo();
                    EventBus.getDefault().post(info);

                    return;
                }
                // 请求错误
                tradeView.showRetryError(new VolleyError(context.getString(R.string.tr_error_sever)));
                tradeView.showError(
                        new VolleyError(context.getString(R.string.tr_error_sever)), false);


            }
        });
    }

    /**
     * 身份校验
     */
    public void verifyIdCard(String name, String idCard, String exchangeCode) {
        // Sends the holder's name and ID card number with the exchange code; no trade account
        // field is sent on this request.
        RequestParams params = new RequestParams("pass/verifyIdCard");
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeModifyInfoModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeModifyInfoModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeModifyInfoModelInfo) response);
            }

            public void handleAsyncResponse(TradeModifyInfoModelInfo response) {

            }

            // Unlike queryTradeAccountInfo, this handler posts no EventBus event when the view is
            // gone.
            public void handleResponse(final TradeModifyInfoModelInfo reponse) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }

                if (reponse != null && reponse.status == 1000) {
                    // Status 1000 yields showRetryEmpty rather than showData, so the view gets no
                    // response data here.
                    tradeView.showRetryEmpty();
                } else {
                    if (reponse != null && reponse.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        // Only showRetryError is called on failure here; showError is not, which
                        // differs from the phone-code and reset handlers.
                        tradeView.showRetryError(new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)));
                    }

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                tradeView.showRetryError(new VolleyError(context.getString(R.string.tr_error_sever)));
            }
        });
    }

    /**
     * 发送手机验证码
     */

    public void sendPhoneCode(String phone, String exchangeCode) {
        // Returns before any request is built when TradeData has no current exchange account, so
        // the view gets no callback at all in that case.
        if (TradeData.getInstance(context).getCurrentExchangeAccount() == null) {
            // 没有当前交易账户时不发送
            return;
        }

        RequestParams params = new RequestParams("pass/sendPhoneCode");
        params.put("phone", phone);
        // The current time in milliseconds, as a decimal string, becomes one of the parameters
        // that are signed.
        params.put("time", "" + System.currentTimeMillis());
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeModifyInfoModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeModifyInfoModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeModifyInfoModelInfo) response);
            }

            public void handleAsyncResponse(TradeModifyInfoModelInfo response) {

            }

            public void handleResponse(TradeModifyInfoModelInfo reponse) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }

                if (reponse != null && reponse.status == 1000) {
                    // Success gives only a short toast with a fixed text; the view itself is not
                    // told.
                    AppUtils.showShortToast(context, "验证码发送成功");

                } else {
                    if (reponse != null && reponse.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        // Failures go both to showRetryError and to showError with true, each
                        // carrying the same message.
                        tradeView.showRetryError(new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)));
                        tradeView.showError(
                                new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)), true);
                    }

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                tradeView.showRetryError(new VolleyError(context.getString(R.string.tr_error_sever)));
                tradeView.showError(
                        new VolleyError(context.getString(R.string.tr_error_sever)), false);
            }
        });
    }

    /**
     * 校验手机验证码
     */
    public void verifyPhoneCode(String phone, String code, String exchangeCode) {
        // Uses the same current-account guard as sendPhoneCode; with no account the call silently
        // does nothing.
        if (TradeData.getInstance(context).getCurrentExchangeAccount() == null) {
            // 没有当前交易账户时不发送
            return;
        }
        // The phone and the code typed by the user are sent together with a fresh millisecond time
        // value, like sendPhoneCode.
        RequestParams params = new RequestParams("pass/verifyPhoneCode");
        params.put("phone", phone);
        params.put("code", code);
        params.put("time", "" + System.currentTimeMillis());
        params.put("exchangeCode", exchangeCode);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeModifyInfoModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeModifyInfoModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeModifyInfoModelInfo) response);
            }

            public void handleAsyncResponse(TradeModifyInfoModelInfo response) {

            }

            public void handleResponse(final TradeModifyInfoModelInfo reponse) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                if (reponse != null && reponse.status == 1000) {

                    // Status 1000 is reported as showRetryEmpty, the same success signal
                    // verifyIdCard uses.
                    tradeView.showRetryEmpty();

                } else {
                    if (reponse != null && reponse.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        tradeView.showRetryError(new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)));
                        tradeView.showError(
                                new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)), true);
                    }

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                tradeView.showRetryError(new VolleyError(context.getString(R.string.tr_error_sever)));
                tradeView.showError(
                        new VolleyError(context.getString(R.string.tr_error_sever)), false);

            }
        });
    }


    /**
     * 重置交易密码
     */
    public void resetTradePassword(String name, String idCard, String phone, String tradeAccount, String jyPwd, String zjPwd, String exchangeCode) {

        // Personal details, phone and trade account are always sent; the two password fields are
        // added below only when present.
        RequestParams params = new RequestParams("pass/reset");
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("phone", phone);
        params.put("tradeAccount", tradeAccount);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);

        // TextUtils.isEmpty is true for both null and "", so jyPwd = "" and zjPwd = "abc" puts
        // only zjPwd, and the server never sees an empty jyPwd key.
        if (!TextUtils.isEmpty(jyPwd)) {
            params.put("jyPwd", jyPwd);
        }
        if (!TextUtils.isEmpty(zjPwd)) {
            params.put("zjPwd", zjPwd);
        }

        // This request alone parses its reply as TradeModifyPwdModelInfo instead of
        // TradeModifyInfoModelInfo; the casts in the callback below must match that class.
        VolleyRequestManager.getInstance().sendSignedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, TradeModifyPwdModelInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeModifyPwdModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeModifyPwdModelInfo) response);
            }

            public void handleAsyncResponse(TradeModifyPwdModelInfo response) {

            }

            public void handleResponse(final TradeModifyPwdModelInfo reponse) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                if (reponse != null && reponse.status == 1000) {

                    tradeView.showRetryEmpty();

                } else {
                    if (reponse != null && reponse.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        tradeView.showRetryError(new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)));
                        tradeView.showError(
                                new VolleyError(reponse != null ? reponse.desc : context.getString(R.string.tr_error_sever)), true);
                    }

                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                RetryView tradeView = getView();
                if (tradeView == null) {
                    return;
                }
                tradeView.showRetryError(new VolleyError(context.getString(R.string.tr_error_sever)));
                tradeView.showError(
                        new VolleyError(context.getString(R.string.tr_error_sever)), false);

            }
        });
    }

}
