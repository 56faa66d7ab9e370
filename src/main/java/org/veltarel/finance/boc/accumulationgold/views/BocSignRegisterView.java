/*
 * Callbacks for sign-up: a loading state, success carrying the phone and password, an error
 * message, and an alert dialog.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

public interface BocSignRegisterView extends BaseView {
    void showLoading();

    void signRegisterSuccess(String phone, String pwd);

    void signRegisterError(String s);

    void showAlertDialog();
}
