package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.model.RegisterInfoModel;

/**
 * The password step of registration: told of the new account or of the failure.
 */
public interface RegisterView2 extends BaseView {
    void onRegisterSuccess(RegisterInfoModel model);

    void onRegisterFailure(int errCode, String errMsg);
}
