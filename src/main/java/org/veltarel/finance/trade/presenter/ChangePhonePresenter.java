/*
 * Runs the phone-change checks against the user web endpoint. verifyOldPhone posts a captcha. On
 * status 1000 it passes the returned code to the view, while status 1012 asks the view to show a
 * verification dialog. checkOldPhoneAvailable posts an access token and a code and reports success
 * through onChangeSuccess. Every request is signed from its parameters and sent encrypted. Each
 * reply goes to a handler that returns early when the view is detached. Failures go to
 * showErrorToast, or, for transport errors from verifyOldPhone, to showSendError; both clear
 * loading, notify the view and toast a message.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ChangeKoudaiPhoneMuduleInfo;
import org.veltarel.finance.trade.modules.SendCheckCodeModuleInfo;
import org.veltarel.finance.trade.views.ChangePhoneView;
import org.veltarel.finance.util.RequestSigner;

public class ChangePhonePresenter extends BasePresenter<ChangePhoneView, ChangeKoudaiPhoneMuduleInfo> {
    /**
     * Holds the same context given to the base constructor; its application context is used for
     * signing and toasts.
     */
    private Context context;

    public ChangePhonePresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void cancelRequests() {

    }

    /**
     * Loading is shown only if a view exists, but the request goes out regardless. Any failure
     * here, whether a status, a null body or a transport error, ends in showErrorToast and so in
     * onVerifyError.
     */
    public void checkOldPhoneAvailable(String accessToken,String code) {
        if (getView() != null){
            getView().showLoading();
        }
        RequestParams requestParams = new RequestParams("user/CheckOldPhoneAvailable");
        requestParams.put("accessToken",accessToken);
        requestParams.put("code",code);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.userWebUrl,
                RequestSigner.sign(context.getApplicationContext(),requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {

                    @Override
                    public void onResponse(BaseRespModel response) {
                        handleAvailableResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorToast("网络异常");

                    }

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }
                });
    }

    /**
     * Only status 1000 counts as success. Any other status toasts the server desc, and a null body
     * toasts the generic message.
     */
    private void handleAvailableResult(BaseRespModel response) {
        if (getView() ==  null){
            return;
        }
        getView().hideLoading();
        if (response !=null){
            if (response.status == 1000){
                getView().onChangeSuccess();
            }else{
                showErrorToast(response.desc);
            }
        }else{
            showErrorToast("网络异常");
        }
    }

    /**
     * This also calls onVerifyError. Every failure routed here, including status and
     * null-body failures from verifyOldPhone, is reported as a failed old-phone check.
     */
    private void showErrorToast(String desc) {
        if (getView() == null) {
            return;
        }
        getView().hideLoading();
        getView().onVerifyError();
        AppUtils.showToast(context.getApplicationContext(),desc);
    }

    /**
     * Unlike checkOldPhoneAvailable it never calls showLoading, yet every reply path still calls
     * hideLoading.
     */
    public void verifyOldPhone(String captchvalue, String accessToken){
        RequestParams requestParams = new RequestParams("user/CheckOldPhone");
        requestParams.put("accessToken",accessToken);
        requestParams.put("captcha",captchvalue);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.userWebUrl,
                RequestSigner.sign(context.getApplicationContext(),requestParams), requestParams, SendCheckCodeModuleInfo.class, new VolleyRequestManager.RequestCallback<SendCheckCodeModuleInfo>() {

                    @Override
                    public void onResponse(SendCheckCodeModuleInfo response) {
                        handleCheckCodeResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only transport failures reach onSendError. Status and
                        // null-body failures go through showErrorToast instead.
                        showSendError("网络异常");

                    }

                    @Override
                    public void onAsyncResponse(SendCheckCodeModuleInfo response) {

                    }
                });
    }

    /**
     * Hides loading, calls onSendError, then toasts desc; with no view attached it returns before
     * any of these.
     */
    private void showSendError(String desc) {
        if (getView() == null){
            return;
        }
        getView().hideLoading();
        getView().onSendError();
        AppUtils.showToast(context.getApplicationContext(),desc);
    }

    private void handleCheckCodeResult(SendCheckCodeModuleInfo response) {
        if (getView() == null){
            return;
        }
        getView().hideLoading();
        if (response != null){
            if (response.status == 1000){
                // response.code reaches the view only on status 1000.
                getView().onCodeSent(response.code);
            }else if (response.status == 1012){
                getView().showVerifyDialog();
            }else{
                showErrorToast(response.desc);
            }
        }else{
            showErrorToast("网络异常");
        }
    }
}
