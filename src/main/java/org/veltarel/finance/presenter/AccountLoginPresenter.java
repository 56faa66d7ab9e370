/*
 * Drives two login flows for an AccountLoginView. accountLogin sends the phone, password, device
 * id and captcha key. A reply of 1000 passes the user to the view and 1014 shows the server's
 * notice dialog; anything else reports code 7000 with a fixed connection-failure message.
 * bindAuthAccount asks whether a third-party account is already bound. If the reply carries data,
 * it builds a UserBean from it; otherwise it gives the view a UserBindingBean with the caller's
 * third-party details.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.oaid.OaidProvider;
import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.model.AuthLoginModel;
import org.veltarel.finance.view.AccountLoginView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 登录 操作纵
 */
public class AccountLoginPresenter extends BasePresenter<AccountLoginView, BaseModel> {

    public AccountLoginPresenter(Context context) {
        super(context);
    }

    /**
     * 登录接口
     *
     * @param phone      用户手机号
     * @param b64Psw     Base64加密密码
     * @param imei       设备唯一标识
     * @param captchaKey captchaKey
     */
    public void accountLogin(String phone, String b64Psw, String imei, String captchaKey) {
        addRequest(AccountApi.login(phone, b64Psw, imei, captchaKey, new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> data0) {
                // The view may be detached by the time the reply arrives, so each callback checks
                // for it before use.
                if (getView() == null) {
                    return;
                }
                if (data0 != null) {
                    if (data0.status == 1000) {
                        getView().onAccountLoginSuccess(data0.getData());
                    } else if(data0.status == 1014){
                        getView().onAccountLoginNoticeDialog(data0.dialog);
                    } else {
                        // Unknown status codes and a null body are shown the same way, with code
                        // 7000 and the fixed message rather than the server's own text.
                        getView().onAccountLoginFailed(7000, "连接服务器失败，请稍后重试");
                    }
                } else {
                    getView().onAccountLoginFailed(7000, "连接服务器失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (getView() == null) {
                    return;
                }
                // The transport status is replaced by 7000; only the message is passed through.
                getView().onAccountLoginFailed(7000, message);
            }
        }));
    }

    /**
     * 进行绑定状态查询
     */
    public void bindAuthAccount(String loginType, String avatar, String nickname, String authOpenid, String authAccessToken, String unionId) {
        addRequest(AccountApi.queryAuthBinding(loginType, authOpenid, new ResponseCallback<BaseObjectResponse<AuthLoginModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<AuthLoginModel> responseModel) {
                if(getView() == null)
                    return;
                // A null reply ends the call with no view callback, unlike onFailure, which
                // reports a binding failure.
                if(responseModel == null)
                    return;
                // Built before the data check but only used on the unbound path.
                UserBindingBean userBinding  = new UserBindingBean();
                userBinding.nickname = nickname;
                userBinding.authAccessToken = authAccessToken;
                userBinding.authLoginType = loginType;
                userBinding.authOpenid = authOpenid;
                userBinding.avatar = avatar;
                userBinding.unionId = unionId;

                if(responseModel.getData() != null){
                    // getAuthModel is called on the data with the same data as its argument.
                    UserBean userBean = responseModel.getData().getAuthModel(responseModel.getData());
                    // The device id comes from OaidProvider, not from a caller value.
                    userBean.imei = OaidProvider.getInstance().getOaid();
                    // The chained assignment sets all three third-party fields to the empty
                    // string, so the user passed on carries no auth token, openid or login type.
                    userBean.authOpenid = userBean.authAccessToken = userBean.authLoginType ="";
                    getView().onSelectBindingSuccess(userBean, nickname);
                }else {
                    getView().onSelectBindingFail(userBinding);
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if(getView() == null)
                    return;
                // A failed query is handled like "not bound": the view gets the same binding bean
                // so it can go on to bind.
                UserBindingBean userBinding  = new UserBindingBean();
                userBinding.nickname = nickname;
                userBinding.authAccessToken = authAccessToken;
                userBinding.authLoginType = loginType;
                userBinding.authOpenid = authOpenid;
                userBinding.avatar = avatar;
                userBinding.unionId = unionId;
                getView().onSelectBindingFail(userBinding);
            }
        }));
    }
}
