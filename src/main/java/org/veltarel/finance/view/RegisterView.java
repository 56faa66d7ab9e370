package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.model.RegisterStatusModel;

/**
 * The phone step of registration: told whether the phone is registered already, of the SMS code
 * sent (or that a captcha puzzle must be solved first), and of errors.
 */
public interface RegisterView extends BaseView {
    void onCheckPhoneResult(RegisterStatusModel data);

    void onRequestError(int retCode, String retMsg);

    void onSmsSent(String msg, String badMsgSecond);

    void onSmsSendSuccess();

    void onRegisterError(int retCode, String retMsg);
}
