/*
 * Runs a phone-number change for a ChangePhoneView. sendVerifyCode requests an SMS code, and
 * changePhone submits the new number, the code and the access token. On status 1000 the SMS reply
 * shows a toast and passes the code to the view. On 1012 with captcha "1" it hides loading, and
 * otherwise it shows the server's status and message. A successful change hands the returned model
 * to showPhoneInfo, and a failure becomes a warning.
 */
package org.veltarel.finance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.model.ChangePhoneModel;
import org.veltarel.finance.model.PhoneVailCodeModel;
import org.veltarel.finance.view.ChangePhoneView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 更换手机号 操作
 */
public class ChangePhonePresenter extends BasePresenter<ChangePhoneView, BaseModel> {

    public ChangePhonePresenter(Context context) {
        super(context);
    }


    /**
     * 更换手机号
     *
     * @param code        验证码
     * @param token       access token
     * @param phoneNumber 手机号
     */
    public void changePhone(String phoneNumber, String code, String token) {
        // Arguments reach AccountApi.changePhone as number, code, token, the same order as this
        // method's parameters.
        addRequest(AccountApi.changePhone(phoneNumber, code, token, new ResponseCallback<BaseObjectResponse<ChangePhoneModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<ChangePhoneModel> data) {
                if (getView() == null) {
                    return;
                }
                // A null reply ends the call with no view callback at all.
                if (data != null) {
                    // The data is handed to the view as is, without its own null check.
                    getView().showPhoneInfo(data.getData());
                }

            }

            @Override
            public void onFailure(int status, String message) {

                if (getView() == null) {
                    return;
                }
                // Failures use showWarning here while the SMS flow uses showError.
                getView().showWarning(status, message);
            }
        }));
    }

    /**
     * 获取短信验证码
     * @param phoneNumber 手机号码
     * 
     */

    public void sendVerifyCode(String phoneNumber) {
        addRequest(AccountApi.sendVerifyCode(phoneNumber, new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> data) {
                if (getView() == null) {
                    return;
                }
                if (data.status == 1000) {
                    // An empty desc falls back to the default success toast text.
                    if (TextUtils.isEmpty(data.desc)) {
                        AppUtils.showShortToast(context, "短信验证码发送成功！");
                    } else {
                        AppUtils.showShortToast(context, data.desc);
                    }
                    getView().showMessage(data.getData().code);
                } else {
                    //显示拼图
                    if (data.status == 1012 && data.getData() != null && TextUtils.equals(data.getData().captcha, "1")) {
                        getView().hideLoading();
                    } else {
                        getView().showError(data.status, data.desc);
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (getView() == null) {
                    return;
                }
                getView().showError(status, message);
            }
        }));
    }
}
