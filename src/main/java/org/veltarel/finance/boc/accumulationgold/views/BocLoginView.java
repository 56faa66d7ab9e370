/*
 * Callbacks a login presenter drives: a successful login with the platform phone and login info,
 * the raw response model, and a second pair of loading show and hide calls.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocLoginModelInfo;

public interface BocLoginView extends BaseView {
    void onLoginSuccess(String platformPhone, BocLoginModelInfo loginModelInfo);

    void showLoginResult(BaseRespModel respModel);

    void showLoading2();

    void hideLoading2();
}
