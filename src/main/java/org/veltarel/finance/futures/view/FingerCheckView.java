/*
 * Callbacks for fingerprint checking. onLoginSuccess receives a code and message, and
 * showLoginError receives a fund password and the login model.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;

/**
 * @comment:指纹校验View
 */
public interface FingerCheckView extends BaseView {
    public void onLoginSuccess(String code, String message);
    public void hideLoading();

    public void showLoginError(String fundPass, ZDFuturesLoginModelInfo signModel);
}
