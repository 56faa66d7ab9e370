package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocUserInfoBean;

/**
 * boc登录需要实现的回调接口
 */
public interface BocUserView extends BaseView {

    /**
     * 给loginpresenter用的
     */
    void onLoginResult(String userPhone);
    /**
     * Login errors carry no details.
     */
    void onLoginError();
    void onRegisterResult(String userPhone);

    /**
     * 给用户个人信息的
     */
    void onUserInfo(BocUserInfoBean bean);
    /**
     * 设置用户信息失败
     * @param platformPhone
     * @param flag
     */
    void onSetUserInfoFailed(String platformPhone, String flag);
}
