/*
 * Serves a LoginView with two requests: sending an SMS code, and logging in with a third-party
 * account by binding it to a phone. On status 1000 the SMS reply shows a toast and hands the code
 * to the view. On 1012 with captcha "1" it hides loading, and for any other status it shows the
 * server's status and message. Auth login turns the reply data into a UserBean, sets the device id
 * and login type on it, and passes it to showUserInfo; a missing reply or missing data becomes a
 * warning with code -1.
 */
package org.veltarel.finance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.model.AuthLoginModel;
import org.veltarel.finance.model.PhoneVailCodeModel;
import org.veltarel.finance.view.LoginView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 登录
 */
public class AuthLoginPresenter extends BasePresenter<LoginView, BaseModel> {
    public AuthLoginPresenter(Context context) {
        super(context);
    }

    /**
     * 发送短信验证码
     *
     * @param phone  手机号
     */
    public void sendVerifyCode(String phone) {

        addRequest(AccountApi.sendVerifyCode(phone, new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> data) {
                if (getView() == null) {
                    return;
                }
                if (data.status == 1000) {

                    // A non-empty server desc replaces the default success toast text.
                    if (TextUtils.isEmpty(data.desc)) {
                        AppUtils.showShortToast(context, "短信验证码发送成功！");
                    } else {
                        AppUtils.showShortToast(context, data.desc);
                    }
                    // The returned code is passed straight to the view.
                    getView().showMessage(data.getData().code);

                } else {
                    // Status 1012 alone is not enough; the data must also carry captcha "1", or
                    // the error path runs.
                    if (data.status == 1012 && data.getData() != null && TextUtils.equals(data.getData().captcha, "1")) {
                        //显示拼图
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

    /**
     * 授权登陆
     */
    public void authLogin(String openId, String accessToken, String loginType, String unionId) {
        addRequest(AccountApi.bindPhoneByAuth(openId, accessToken, loginType, unionId, new ResponseCallback<BaseObjectResponse<AuthLoginModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<AuthLoginModel> data) {
                if (getView() == null) return;
                // A null reply and null data give the same -1 warning, so the view has a single
                // failure path.
                if (data == null) {
                    getView().showWarning(-1, "绑定失败");
                    return;
                }

                if (data.getData() == null) {
                    getView().showWarning(-1, "绑定失败");
                    return;
                }

                // The cast matches the declared data type; getAuthModel receives the data itself.
                UserBean userBean =  ((AuthLoginModel) data.getData()).getAuthModel(data.getData());
                userBean.imei = OaidProvider.getInstance().getOaid();
                // The login type from the caller is set here and the other auth fields are left as
                // the model gave them.
                userBean.authLoginType  = loginType;
                getView().showUserInfo(userBean);
            }

            @Override
            public void onFailure(int status, String message) {
                if (getView() == null) return;
                // The server status is passed on unchanged.
                getView().showWarning(status, message);
            }
        }));
    }
}
