/*
 * Callbacks through which account login reports back to its screen: a UserBean on success, a
 * status and message on failure, a BaseResp1014 notice, or a binding selection outcome.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.netmodel.BaseResp1014;

public interface AccountLoginView extends BaseView {
    void onAccountLoginSuccess(UserBean userBean);

    void onAccountLoginFailed(int status, String msg);

    void onAccountLoginNoticeDialog(BaseResp1014 resp1014);

    /**
     * 将要选择相关的用户信息
     */
    void onSelectBindingSuccess(UserBean bindingList, String tip);

    void onSelectBindingFail(UserBindingBean resp1014);
}
