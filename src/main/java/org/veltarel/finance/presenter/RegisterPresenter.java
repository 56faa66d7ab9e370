/*
 * Supports registration for a RegisterView. checkRegisterStatus sends the phone and code and hands
 * the server's status model to the view, and sendRegisterCode requests an SMS code. On status 1000
 * the code and desc go to onSmsSent. On 1012 with captcha "1" the view gets onSmsSendSuccess, and
 * other statuses and transport failures go to onRegisterError. Each callback does nothing once the
 * view is gone.
 */
package org.veltarel.finance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.model.PhoneVailCodeModel;
import org.veltarel.finance.model.RegisterStatusModel;
import org.veltarel.finance.view.RegisterView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 注册 操作
 */
public class RegisterPresenter extends BasePresenter<RegisterView, BaseModel> {
    public RegisterPresenter(Context context) {
        super(context);
    }

    /**
     * 检查注册状态
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    public void checkRegisterStatus(String phone, String code) {
        addRequest(AccountApi.checkRegister(phone, code, new ResponseCallback<BaseObjectResponse<RegisterStatusModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<RegisterStatusModel> data) {
                if (getView() == null) {
                    return;
                }

                // The data model goes to the view unchecked, so a null model reaches the view as
                // null.
                getView().onCheckPhoneResult(data.getData());

            }

            @Override
            public void onFailure(int status, String message) {
                if (getView() == null) {
                    return;
                }
                // Check failures use onRequestError, apart from the onRegisterError used by the
                // SMS flow.
                getView().onRequestError(status, message);
            }
        }));
    }

    /**
     * 发送注册验证码
     *
     * @param phone 手机号
     */
    public void sendRegisterCode(String phone) {

        addRequest(AccountApi.sendVerifyCode(phone, new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> data) {
                if (getView() == null) {
                    return;
                }
                if (data.status == 1000) {
                    // No toast is shown here; the code and desc both go to the view.
                    getView().onSmsSent(data.getData().code, data.desc);

                } else {
                    //显示拼图
                    if (data.status == 1012 && data.getData() != null && TextUtils.equals(data.getData().captcha, "1")) {
                        // This branch runs for status 1012 with captcha "1"; an actual send goes
                        // to onSmsSent above.
                        getView().onSmsSendSuccess();
                    } else {
                        getView().onRegisterError(data.status, data.desc);
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (getView() == null) {
                    return;
                }
                // The transport status and message are passed on unchanged.
                getView().onRegisterError(status, message);
            }
        }));
    }
}
