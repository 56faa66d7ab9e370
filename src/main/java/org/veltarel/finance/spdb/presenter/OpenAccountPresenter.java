/*
 * Drives the account-opening flow against the trade API: step query, account status, SMS code, the
 * open request itself, authorization info and bank list. Each method builds RequestParams for one
 * endpoint, passes them to RequestSigner, sends them through VolleyRequestManager and, in the
 * callback, re-reads the view and drops the reply if it has detached. Each method reports failures
 * through its own view method (showStepError, showBankError, showOpenError, showStatusError,
 * showOpenAccountError or showOpenFailure), so the view can tell which step failed. The error text
 * is the server's desc when that is non-empty, otherwise a string resource. checkChineseName is a
 * local name check that sends nothing.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.OpenAccountView;
import org.veltarel.finance.spdb.models.PFTradeAuthzModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeBankModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountPhoneCodeModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStatusModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStepModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

public class OpenAccountPresenter extends BasePresenter<OpenAccountView, BaseRespModel> {

    public OpenAccountPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * 查询开户步骤
     */
    public void cancelRequests() {
        // Despite its name, this method sends the account-step query; with no view attached it
        // returns before sending anything.
        OpenAccountView view = getView();
        if (view == null)
            return;

        // Only a 1000 reply calls hideOpenLoading here; every error path calls showStepError and
        // leaves clearing the spinner to the view.
        view.showOpenLoading();

        RequestParams params = new RequestParams("apiAccount/queryAccountStatus");
        // Throws NullPointerException if UserData has no user bean, so a logged-in user is a
        // precondition.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        Logger.logDebug("OpenAccountPresenter:", "queryAccountStep");
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeOpenAccountStepModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeOpenAccountStepModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeOpenAccountStepModuleInfo result) {

            }

            @Override
            public void onResponse(PFTradeOpenAccountStepModuleInfo result) {

                // The view is read again because it may have detached while the request was
                // pending.
                OpenAccountView view = getView();
                if (view == null)
                    return;

                if (result != null) {

                    if (result.status == 1000) {
                        view.hideOpenLoading();
                        view.showOpenStep(result);
                    } else if (result.status == 1014) {
                        // 1014 passes desc through even when it is empty, while other codes with
                        // an empty desc fall back to pf_error_sever. For example, status 1014 with
                        // empty desc yields an empty message, and status 1020 with empty desc
                        // yields the resource text.
                        view.showStepError(new VolleyError(result.desc));
                    } else if (!TextUtils.isEmpty(result.desc)) {
                        view.showStepError(new VolleyError(result.desc));
                    } else {
                        view.showStepError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    }
                } else {
                    view.showStepError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                OpenAccountView view = getView();
                if (view == null)
                    return;

                //请求异常 返回自定义的异常
                view.showStepError(new VolleyError(context.getString(R.string.pf_error_sever)));
            }
        });
    }

    /**
     * 获取开户的状态
     */
    public void queryAccountStatus(String uuid) {
        Logger.logDebug("OpenAccountPresenter:", "获取开户的状态： status:\t" + uuid);
        // Unlike the step query, this request is sent even when no view is attached.
        RequestParams params = new RequestParams("apiAccount/queryAccount");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("uuid", uuid);
        Logger.logDebug("OpenAccountPresenter:", "queryAccountStatus");
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeOpenAccountStatusModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeOpenAccountStatusModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeOpenAccountStatusModuleInfo result) {

            }

            @Override
            public void onResponse(PFTradeOpenAccountStatusModuleInfo result) {

                OpenAccountView view = getView();
                if (view == null)
                    return;

                if (result != null) {
                    if (result.status == 1000) {

                        // Success leaves the loading state untouched; the view handles it in
                        // showOpenStatus.
                        view.showOpenStatus(result);
                    } else if (result.status == 1014) {
                        // Account-status failures go to showBankError, not showStepError.
                        view.showBankError(new VolleyError(result.desc));
                    } else if (!TextUtils.isEmpty(result.desc)) {
                        view.showBankError(new VolleyError(result.desc));
                    } else {
                        view.showBankError(new VolleyError(context.getString(R.string.pf_error_sever)));
                    }
                } else {
                    view.showBankError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                OpenAccountView view = getView();
                if (view == null)
                    return;

                //请求异常 返回自定义的异常
                view.showBankError(new VolleyError(context.getString(R.string.pf_error_sever)));
            }
        });
    }

    /**
     * 请求验证码
     *
     */
    public void requestPhoneCode(String phoneNum) {

        // This request carries only the phone number, with no access token.
        RequestParams params = new RequestParams("apiAccount/getAuthrCode");
        params.put("phoneNum", phoneNum);
        Logger.logDebug("OpenAccountPresenter:", "getPhoneCode:" + phoneNum);
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeOpenAccountPhoneCodeModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeOpenAccountPhoneCodeModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeOpenAccountPhoneCodeModuleInfo result) {

            }

            @Override
            public void onResponse(PFTradeOpenAccountPhoneCodeModuleInfo result) {

                OpenAccountView view = getView();
                if (view == null)
                    return;

                if (result != null) {

                    if (result.status == 1000) {
                        // Success is reported with a toast, not a view call; the reply's data is
                        // only checked for presence and never passed on.
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_send_phone_code_success));

                        if (result.data != null) {
                            Logger.logDebug("OpenAccountPresenter:", "phone check code received");
                        }

                    } else if (result.status == 1014) {
                        view.showOpenError(new VolleyError(result.desc));
                    } else if (!TextUtils.isEmpty(result.desc)) {
                        view.showOpenError(new VolleyError(result.desc));
                    } else {
                        // The phone-code, open-account, authz and bank-info methods fall back to
                        // tr_error_sever; the two queries above use pf_error_sever.
                        view.showOpenError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }
                } else {
                    view.showOpenError(new VolleyError(context.getString(R.string.tr_error_sever)));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                OpenAccountView view = getView();
                if (view == null)
                    return;

                //请求异常 返回自定义的异常
                view.showOpenError(new VolleyError(context.getString(R.string.tr_error_sever)));
            }
        });
    }

    /**
     * 开户
     */
    public void openAccount(final String mobileNum, final String cardNum, final String bankNum, final String idName,
                            final String authrCode, final String identityId, final String idNo, final String inquiryPassword, final String transPassword) {

        // All nine fields are sent as given; no field is checked for emptiness or format here.
        RequestParams params = new RequestParams("apiAccount/openNormalAccount");
        params.put("mobileNum", mobileNum);
        params.put("cardNum", cardNum);
        params.put("bankNum", bankNum);
        params.put("idName", idName);
        params.put("authrCode", authrCode);
        params.put("identityId", identityId);
        params.put("idNo", idNo);
        params.put("inquiryPassword", inquiryPassword);
        params.put("transPassword", transPassword);
        // The access token is added last and needs a user bean, as in the step query.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        Logger.logDebug("OpenAccountPresenter:", "openAccount");

        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeOpenAccountModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeOpenAccountModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeOpenAccountModuleInfo result) {

            }

            @Override
            public void onResponse(final PFTradeOpenAccountModuleInfo result) {

                OpenAccountView view = getView();
                if (view == null)
                    return;

                if (result != null) {
                    if (result.status == 1000) {
                        view.showOpenAccountInfo(result);
                    } else if (result.status == 1014) {
                        view.showStatusError(new VolleyError(result.desc));
                    } else if (result.data != null && !TextUtils.isEmpty(result.data.statusMsg)) {
                        view.showStatusError(new VolleyError(result.data.statusMsg));
                    } else if (!TextUtils.isEmpty(result.desc)) {
                        view.showStatusError(new VolleyError(result.desc));
                    } else {
                        view.showStatusError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    }
                } else {
                    view.showStatusError(new VolleyError(context.getString(R.string.tr_error_sever)));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                OpenAccountView view = getView();
                if (view == null)
                    return;

                //请求异常 返回自定义的异常
                view.showStatusError(new VolleyError(context.getString(R.string.tr_error_sever)));
            }
        });
    }

    /**
     * 查询鉴权信息
     */
    public void queryAuthz(final int type, final boolean isBuy) {

        // Returns before sending if no view is attached.
        if (getView() == null)
            return;

        // The endpoint name is the only param; no token or user field is added.
        RequestParams params = new RequestParams("apiAccount/getAuthz");
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeAuthzModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeAuthzModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeAuthzModuleInfo result) {

            }

            @Override
            public void onResponse(PFTradeAuthzModuleInfo result) {

                if (getView() == null)
                    return;

                if (result != null) {
                    // Success needs status 1000, non-null data and a non-empty iv. A 1000 reply
                    // with an empty iv falls through to the desc branches and reaches
                    // showOpenAccountError.
                    if (result.status == 1000 && result.data != null && !TextUtils.isEmpty(result.data.iv)) {

                        getView().showAuthzInfo(type, result.data, isBuy);
                    } else if (result.status == 1014) {
                        // A 1014 reply goes to showStatusError, which drops type and isBuy; every
                        // other failure passes both back through showOpenAccountError.
                        getView().showStatusError(new VolleyError(result.desc));
                    } else if (!TextUtils.isEmpty(result.desc)) {
                        getView().showOpenAccountError(type, new VolleyError(result.desc), isBuy);
                    } else {
                        getView().showOpenAccountError(type, new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
                    }
                } else {
                    getView().showOpenAccountError(type, new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (getView() == null)
                    return;

                getView().showOpenAccountError(type, new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
            }
        });
    }

    /**
     * 查询银行信息
     */
    public void queryBankInfo(final boolean isBuy) {

        // isBuy is not sent; it is captured only so that each view call can pass it back.
        RequestParams params = new RequestParams("apiAccount/BankInfo");
        Logger.logDebug("OpenAccountPresenter:", "getBankInfo:");
        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl, RequestSigner.sign(context, params), params, PFTradeBankModuleInfo.class, new VolleyRequestManager.RequestCallback<PFTradeBankModuleInfo> () {
            @Override
            public void onAsyncResponse(PFTradeBankModuleInfo result) {

            }

            @Override
            public void onResponse(final PFTradeBankModuleInfo result) {

                OpenAccountView view = getView();
                if (view == null)
                    return;

                if (result != null) {
                    if (result.status == 1000) {
                        view.showBankInfo(result, isBuy);
                    } else if (result.status == 1014) {
                        view.showOpenFailure(new VolleyError(result.desc), isBuy);
                    } else if (TextUtils.isEmpty(result.desc)) {
                        view.showOpenFailure(new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
                    } else {
                        view.showOpenFailure(new VolleyError(result.desc), isBuy);
                    }
                } else {
                    view.showOpenFailure(new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                OpenAccountView view = getView();
                if (view == null)
                    return;

                view.showOpenFailure(new VolleyError(context.getString(R.string.tr_error_sever)), isBuy);
            }
        });
    }

    /**
     * 判断是否汉字
     */
    public boolean checkChineseName(String str) {

        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(str))
            return false;
        // The regex allows one or more characters in the U+4E00 to U+9FA5 range, optionally
        // followed by groups of the middle-dot character and more such characters. Two such
        // characters pass, as do two groups joined by one dot; a leading or trailing dot, or any
        // Latin letter, fails.
        String regex = "^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$";// 表达式
        return str.matches(regex);
    }
}
