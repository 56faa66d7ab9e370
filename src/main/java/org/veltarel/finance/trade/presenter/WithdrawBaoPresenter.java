/*
 * Handles a two-step transfer to a Bao account: cancelRequests asks the server to send an SMS
 * code, and withdrawBao submits the amount with that code and the saved common bank card. Both
 * send encrypted, signed requests to the quote client URL with the access token from the user bean
 * and report through an AccountView plus toasts. The code request reads the trade token before
 * sending so that a 1006 response can clear the matching golden account in PFTradeData.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.trade.views.AccountView;
import org.veltarel.finance.util.RequestSigner;

public class WithdrawBaoPresenter extends BasePresenter<AccountView, BaseRespModel> {

    public WithdrawBaoPresenter(Context context) {
        super(context);
    }

    /**
     * 转宝申请
     *
     * @param smsCode 手机验证码
     * @param amount  金额
     */
    public void withdrawBao(String smsCode, String amount) {

        // bankCard comes from the common bank account saved in Preferences, and money is sent as
        // the caller's string without checks here.
        RequestParams params = new RequestParams("BaoWithdrawalV2");
        params.put("accessToken",UserData.getInstance(context).getUserBean().accessToken);
        params.put("bankCard", Preferences.getInstance(context).getCommonBankAccount());
        params.put("money", amount);
        params.put("code", smsCode);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.buildSignedUrl(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        onWithdrawAsync((BaseRespModel)data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        onWithdrawResponse((BaseRespModel)data);
                    }

                    // With a view attached the loading indicator is dismissed first; status 1000
                    // calls onWithdrawSuccess, another status toasts desc, and a null body toasts
                    // the network error message. With no view nothing is shown, not even a toast.
                    public void onWithdrawResponse(BaseRespModel modelInfo){
                        if (getView() != null) {
                            getView().dismissLoading();
                            if (modelInfo != null) {
                                if (modelInfo.status == 1000) {
                                    getView().onWithdrawSuccess();
                                }else{
                                    AppUtils.showShortToast(context,modelInfo.desc);
                                }
                            } else {
                                AppUtils.showShortToast(context, RequestSigner.getNetErrorMessage());
                            }
                        }
                    }

                    public void onWithdrawAsync(BaseRespModel resultModule){

                    }

                    // The toast comes before the view check, so a network failure is reported even
                    // when no view is attached.
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        AppUtils.showShortToast(context, RequestSigner.getNetErrorMessage());
                        if (getView() != null) {
                            getView().dismissLoading();
                        }
                    }
                }
        );

    }


    /**
     * 转宝，发送短信验证码
     */
    public void cancelRequests() {
        // Captured once; the callbacks check getView() for null and then use this reference.
        final AccountView vg = getView();
        if (vg == null) {
            return;
        }
        RequestParams params = new RequestParams("sendBaoPhoneCode");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);

        // Read when the request is sent, so a 1006 response clears the golden account for the
        // token in use at send time.
        final String token = PFTradeData.getInstance(context.getApplicationContext()).getTradeToken();

        // The signed URL is built with the application context, while withdrawBao uses the
        // presenter's context.
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1, ServerUrls.quoteClientUrl,
                RequestSigner.buildSignedUrl(context.getApplicationContext(), params),
                params,
                BaseRespModel.class,
                new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        onSendCodeAsync((BaseRespModel) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        onSendCodeResponse((BaseRespModel) data);

                    }

                    // Network failures show and toast the same network error message, but only
                    // while a view is attached.
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        if (getView() != null) {
                            vg.showMessage(RequestSigner.getNetErrorMessage());
                            AppUtils.showShortToast(context, RequestSigner.getNetErrorMessage());
                        }
                    }

                    public void onSendCodeAsync(BaseRespModel model){

                    }

                    // Status 1000 calls showFailure and toasts the code-sent string; status 1012
                    // calls showSuccess and toasts desc; every other status shows and toasts desc,
                    // with 1006 first clearing the golden account. A null body shows and toasts
                    // the network error message.
                    public void onSendCodeResponse(BaseRespModel model){
                        if (getView() == null) {
                            return;
                        }

                        if (model != null) {
                            Logger.logDebug("SendPhoneCodeTimerEvent code=" + model.desc);
                            if (model.status == 1000) {
                                vg.showFailure();
                                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_send_phone_code_success));
                            } else if (model.status == 1012) {
                                vg.showSuccess();
                                AppUtils.showShortToast(context, model.desc);
                            } else {
                                if (model.status == 1006) {
                                    PFTradeData.getInstance(context).clearGoldenAccount(token);
                                }
                                vg.showMessage(model.desc);
                                AppUtils.showShortToast(context, model.desc);
                            }
                        } else {
                            vg.showMessage(RequestSigner.getNetErrorMessage());

                            AppUtils.showShortToast(context, RequestSigner.getNetErrorMessage());
                        }

                    }
                }
        );


    }
}
