/*
 * Handles SMS verification codes for TD trading against two endpoints. checkPhoneCode and
 * sendPhoneCode call the trade TD URL through sendLongRequest. sendActionPhoneCode calls the bank
 * TD URL as an ICBC request, and with actionMark "2" it stores the trade token it gets back. Each
 * method signs its RequestParams, and each callback maps the reply status onto ChannelTradeView
 * calls, usually with a short toast. The presenter keeps no state of its own between calls.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTradeBindAccountModule;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.ChannelTradeView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.spdb.models.TransferSafeCodeModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SafeCodePresenter extends BasePresenter<ChannelTradeView, BaseRespModel> {

    public SafeCodePresenter(Context context) {
        super(context);
    }

    /**
     * IDCard is sent only when idcard is non-empty. No view check happens before the request, so
     * it goes out even with no view attached.
     */
    public void checkPhoneCode(String idcard, String phoneCode, String goldNum){
        RequestParams params = new RequestParams("checkTDPhoneCode");
        if(!TextUtils.isEmpty(idcard)){
            params.put("IDCard", idcard);
        }
        params.put("goldenNum", goldNum);
        params.put("code", phoneCode);

        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeTdUrl, RequestSigner.sign(context, params),
                params, TransferSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((TransferSafeCodeModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((TransferSafeCodeModelInfo) response);
                    }

                    // Checks run in order: null reply, then status, then data.result. Only status
                    // 1000 with result 1 counts as success and shows the channel loading state.
                    public void handleResponse(TransferSafeCodeModelInfo webTransferSafeCodeResult) {
                        if (getView() == null) {
                            return;
                        }
                        // A null reply is handled like a server error: a generic toast and
                        // showError with the same text.
                        if (webTransferSafeCodeResult == null) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            getView().showError(new VolleyError(context.getResources().getString(R.string.tr_error_sever)), false);
                            return;
                        }
                        if (webTransferSafeCodeResult.status == 1000) {
                            if (webTransferSafeCodeResult.data != null && webTransferSafeCodeResult.data.result == 1) {
                                getView().showChannelLoading();
                            } else {
                                // When status is 1000 but result is not 1, data.desc is toasted
                                // and showError gets an empty message, so the toast carries the
                                // text.
                                if (webTransferSafeCodeResult.data != null) {
                                    AppUtils.showShortToast(context, webTransferSafeCodeResult.data.desc);
                                    getView().showError(new VolleyError(""), false);
                                } else {
                                    AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                                    getView().showError(new VolleyError(context.getResources().getString(R.string.tr_error_sever)), false);
                                }
                            }
                        } else {
                            // Any status other than 1000 shows the top-level desc both as a toast
                            // and in showError.
                            AppUtils.showShortToast(context, webTransferSafeCodeResult.desc);
                            getView().showError(new VolleyError(webTransferSafeCodeResult.desc), false);
                        }

                    }

                    public void handleAsyncResponse(TransferSafeCodeModelInfo webTransferSafeCodeResult) {}

                    // Transport failures give the same generic toast and error as a null reply.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            getView().showError(new VolleyError(context.getResources().getString(R.string.tr_error_sever)), false);
                        }
                    }
                });
    }

    /**
     * Asks the server to send a code with actionMark fixed to "1". Returns at once if no view is
     * attached; the callbacks then use the captured view after re-checking getView().
     */
    public void sendPhoneCode(String idcard, String goldNum){
        final ChannelTradeView view = getView();
        if(view == null){
            return;
        }
        final RequestParams params = new RequestParams("sendTDPhoneCode");
        params.put("goldenNum", goldNum);
        if(!TextUtils.isEmpty(idcard)){
            params.put("IDCard", idcard);
        }
        params.put("actionMark","1");

        // Signed with the application context, while checkPhoneCode signs with the presenter's
        // context.
        VolleyRequestManager.getInstance().sendLongRequest(1, ServerUrls.tradeTdUrl, RequestSigner.sign(context.getApplicationContext(), params),
                params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BaseRespModel) response);
                    }

                    public void handleResponse(BaseRespModel webCheckPhoneCodeResult) {
                        if(getView() == null){
                            return;
                        }
                        if (webCheckPhoneCodeResult != null) {
                            // Status 1000 tells the view the channel is ready and toasts the
                            // success string. Status 1012 only hides the channel loading and
                            // toasts desc. Any other status goes to showChannelError.
                            if (webCheckPhoneCodeResult.status == 1000) {
                                view.onChannelReady();
                                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_send_phone_code_success));
                            } else if (webCheckPhoneCodeResult.status == 1012) {
                                view.hideChannelLoading();
                                AppUtils.showShortToast(context, webCheckPhoneCodeResult.desc);
                            } else {
                                view.showChannelError(webCheckPhoneCodeResult.desc);
                                AppUtils.showShortToast(context, webCheckPhoneCodeResult.desc);
                            }
                        } else {
                            // A null reply and a transport failure both use
                            // RequestSigner.getErrorMessage() for the view error and the toast.
                            view.showChannelError(RequestSigner.getErrorMessage());
                            AppUtils.showShortToast(context, RequestSigner.getErrorMessage());
                        }
                    }

                    public void handleAsyncResponse(BaseRespModel webCheckPhoneCodeResult) {}

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(getView() != null){
                            view.showChannelError(RequestSigner.getErrorMessage());
                            AppUtils.showShortToast(context, RequestSigner.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * The reply handling branches on actionMark. With "1" the reply's phone digits are shown. With
     * "2", phoneCode is sent and the reply's verificationResult decides whether the channel is
     * enabled. The callbacks call actionMark.equals, so actionMark must be non-null.
     */
    public void sendActionPhoneCode(final String idcard, final String actionMark, final String goldNum, String phoneCode){

        RequestParams params = new RequestParams("sendTDPhoneCode");
        if (!TextUtils.isEmpty(idcard)) {
            params.put("IDCard", idcard);
        }
        params.put("actionMark", actionMark);
        params.put("goldenNum", goldNum);
        if (TextUtils.equals(actionMark, "2")) {
            params.put("phoneCode", phoneCode);
        }

        // Goes to the bank TD URL as an ICBC request, unlike the two methods above, and the reply
        // is parsed as ICBCTradeBindAccountModule.
        VolleyRequestManager.getInstance().sendBankRequest(1, ServerUrls.ghTradeTdUrl,
                RequestSigner.sign(context.getApplicationContext(), params),
                params, ICBCTradeBindAccountModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((ICBCTradeBindAccountModule) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ICBCTradeBindAccountModule) response);
                    }

                    public void handleResponse(ICBCTradeBindAccountModule module) {
                        if (getView() == null) {
                            return;
                        }
                        if (module != null) {
                            // The reply's desc is logged at debug level before any branching.
                            Logger.logDebug("SendPhoneCodeTimerEvent code=" + module.desc);
                            if (module.status == 1000) {
                                // With status 1000 but null data, neither the view nor a toast is
                                // touched.
                                if (module.data != null) {
                                    if (actionMark.equals("1")) {
                                        // With "1", the toast names the phone's tail digits when
                                        // the server returns them, else it shows desc.
                                        // showChannelMessage gets digits even when they are null.
                                        if (module.data.digits != null) {
                                            AppUtils.showShortToast(context.getApplicationContext(), "短信验证码已发送，请注意查收尾号为" + module.data.digits + "的手机收到的验证码");
                                        } else {
                                            AppUtils.showShortToast(context.getApplicationContext(), module.desc);
                                        }
                                        getView().showChannelMessage(module.data.digits);
                                    } else if (actionMark.equals("2")) {
                                        if (module.data.verificationResult == 1) {
                                            // Example: goldNum "123" gives the key "icbc_123". The
                                            // token is saved first, then the TD status stored
                                            // under that key is read, its goldenNum is set and it
                                            // is written back under the same key.
                                            String goldAccoKey = "icbc_" + goldNum;
                                            ICBCTradeData.getInstance(context).saveTradeToken(module.data.tradeToken, goldAccoKey);
                                            TDStatusModel model = ICBCTradeData.getInstance(context).getTdStatusByKey(goldAccoKey);
                                            model.goldenNum = goldNum;
                                            ICBCTradeData.getInstance(context).saveTdStatusByKey(model, goldAccoKey);
                                            // The view is enabled only after the token and the
                                            // status have been saved.
                                            getView().setChannelEnabled(true);
                                        } else {
                                            getView().setChannelEnabled(false);
                                        }
                                    }
                                }
                            } else {
                                // On a failed status desc is toasted; "1" clears the message with
                                // an empty string and "2" disables the channel. Any other
                                // actionMark gets only the toast.
                                AppUtils.showShortToast(context, module.desc);
                                if (actionMark.equals("1")) {
                                    getView().showChannelMessage("");
                                } else if (actionMark.equals("2")) {
                                    getView().setChannelEnabled(false);
                                }
                            }
                        } else {
                            // A null reply toasts a fixed network-error message asking the user to
                            // retry later, then resets the view per actionMark as a failed status
                            // does.
                            AppUtils.showShortToast(context, "网络异常，请稍后重试");
                            if (actionMark.equals("1")) {
                                getView().showChannelMessage("");
                            } else if (actionMark.equals("2")) {
                                getView().setChannelEnabled(false);
                            }
                        }

                    }

                    public void handleAsyncResponse(ICBCTradeBindAccountModule module) {}

                    // Transport failures toast the same fixed network-error message and reset the
                    // view the same way a null reply does.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        AppUtils.showShortToast(context, "网络异常，请稍后重试");
                        if (actionMark.equals("1")) {
                            getView().showChannelMessage("");
                        } else if (actionMark.equals("2")) {
                            getView().setChannelEnabled(false);
                        }
                    }
                }, ChannelType.ICBC);
    }
}
