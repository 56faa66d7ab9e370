/*
 * Screen callbacks for changing the phone number: status-coded errors and warnings, plain
 * messages, the current phone details as a ChangePhoneModel, and dismissing the loading dialog.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.model.ChangePhoneModel;

/**
 * 描述: 手机号码变更
 */

public interface ChangePhoneView extends BaseView {
    void showError(int status, String message);

    void showWarning(int status, String message);

    void showMessage(String message);

    /**
     * 显示手机信息
     */
    void showPhoneInfo(ChangePhoneModel model);

    /**
     * 隐藏加载对话框
     */
    void hideLoading();

}
