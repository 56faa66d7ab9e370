/*
 * Drives a two-step password change against the user web endpoint. checkOldPassword posts the
 * current password with the access token, and on server status 1000 tells the view to go to the
 * next step. changePassword then posts the new password. Each request is signed from its
 * parameters and sent encrypted. Each reply goes to a handler that returns early if the view has
 * detached and otherwise hides loading first. A successful change notifies the view and posts a
 * TradeListener on the default EventBus; nothing in the presenter links the two calls, so their
 * order lies with the view.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.event.TradeListener;
import org.veltarel.finance.trade.modules.ChangeKoudaiPassWordMuduleInfo;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.trade.views.ChangePasswordView;
import org.veltarel.finance.util.RequestSigner;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView,ChangeKoudaiPassWordMuduleInfo>{

    /**
     * Holds the same context passed to the base constructor; the handlers use its application
     * context for signing and for toasts.
     */
    private Context context;

    public ChangePasswordPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Loading is shown only when a view is attached, but the request is sent either way; the reply
     * is handled by handleCheckResult or showErrorToast, and both check the view again.
     */
    public void checkOldPassword(String password, String accessToken) {
        if (getView() != null){
            getView().showLoading();
        }
        String url = ServerUrls.userWebUrl;
        RequestParams requestParams = new RequestParams("user/CheckPassword");
        requestParams.put("accessToken", accessToken);
        requestParams.put("oldPassword", password);
        // The signature is built from requestParams at this call, after both the access token and
        // the old password have been put.
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, url, RequestSigner.sign(context.getApplicationContext(), requestParams),
                requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onResponse(BaseRespModel response) {
                        handleCheckResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure only shows a toast. onRequestError is not
                        // called on this path.
                        showErrorToast("网络异常");

                    }

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }
                });
    }

    /**
     * Hides the loading indicator and then toasts desc; with no view attached it returns at once,
     * so no toast appears either.
     */
    private void showErrorToast(String desc) {
        if (getView() == null) {
            return;
        }
        getView().hideLoading();
        AppUtils.showToast(context.getApplicationContext(),desc);
    }

    /**
     * Handles every parsed reply of checkOldPassword, successful or not; a detached view drops the
     * result before any UI call.
     */
    private void handleCheckResult(BaseRespModel response) {
        if (getView() == null) {
            return;
        }
        getView().hideLoading();
        // Status 1000 is the only success. Any other status toasts the server desc. Only a null
        // body also calls onRequestError.
        if (response != null) {
            if (response.status == 1000) {
                getView().gotoNextStep();
            }else{
                showErrorToast(response.desc);
            }
        } else {
            getView().onRequestError();
            showErrorToast("网络异常");
        }
    }

    /**
     * Second step: posts newPwd under the same access token and parses the reply as UserModelInfo,
     * which handleChangeResult takes as a BaseRespModel, so only status and desc are read.
     */
    public void changePassword(String password, String accessToken) {
        if (getView() != null){
            getView().showLoading();
        }
        RequestParams requestParams = new RequestParams("user/ChangePassword");
        requestParams.put("accessToken", accessToken);
        requestParams.put("newPwd", password);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.userWebUrl, RequestSigner.sign(context.getApplicationContext(), requestParams),
                requestParams, UserModelInfo.class, new VolleyRequestManager.RequestCallback<UserModelInfo>() {

                    @Override
                    public void onResponse(UserModelInfo response) {
                        handleChangeResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showChangeError("网络异常");

                    }

                    @Override
                    public void onAsyncResponse(UserModelInfo response) {

                    }
                });
    }

    /**
     * Behaves like showErrorToast for the change step: hides loading and toasts desc, and does
     * nothing, not even the toast, when the view is gone.
     */
    private void showChangeError(String desc) {
        if (getView()==null){
            return;
        }
        getView().hideLoading();
        AppUtils.showToast(context.getApplicationContext(),desc);
    }

    private void handleChangeResult(BaseRespModel response) {
        if (getView() == null) {
            return;
        }
        // Loading is hidden before any branch, so every outcome below, success included, leaves
        // the indicator off; showChangeError hides it a second time on failure.
        getView().hideLoading();
        if (response !=null){
            if (response.status == 1000){
                getView().onPasswordChanged();
                // Runs after onPasswordChanged and only for status 1000, so this never fires
                // for a failed change.
                EventBus.getDefault().post(new TradeListener());
            }else{
                showChangeError(response.desc);
            }
        }else{
            // A null body counts as failure and shows the generic network message. A non-1000
            // status never calls onSubmitError.
            getView().onSubmitError();
            showChangeError("网络异常");
        }

    }
}
