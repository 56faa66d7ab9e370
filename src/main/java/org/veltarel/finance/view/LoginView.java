package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.UserBean;

/**
 * 类描述: 登录view接口
 */

public interface LoginView extends BaseView {

    /**
     * 显示错误信息
     */
    void showError(int status, String message);

    /**
     * 显示警告信息
     */
    void showWarning(int status, String message);

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 显示用户相关信息
     */
    void showUserInfo(UserBean user);

    /**
     * 隐藏加载对话框
     */
    void hideLoading();
}
