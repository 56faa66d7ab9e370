package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;

/**
 * @comment:指纹校验View
 */
public interface FingerCheckView extends BaseView {
    public void showCheckResult(String code, String message);
    public void showLoading();

    /**
     * Passes the fund password along with the login model from the check.
     */
    public void showLoginResult(String fundPass, ZDFuturesLoginModelInfo signModel);
}
