/*
 * Callbacks for verifying and binding a user: errors carry the user phone, a bind result carries
 * the platform phone and a flag string, and user info arrives as a bean.
 */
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
    void showUserError(String userPhone);
    void onUserVerified();
    void showBindError(String userPhone);

    /**
     * 给用户个人信息的
     */
    void showUserInfo(BocUserInfoBean bean);
    /**
     * 设置用户信息失败
     * @param platformPhone
     * @param flag
     */
    void showBindResult(String platformPhone, String flag);
}
