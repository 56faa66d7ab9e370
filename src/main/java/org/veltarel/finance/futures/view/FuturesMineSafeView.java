/*
 * Callbacks for a futures account security page: the safety module, content, login expiry, an
 * error, logout success, and loading on and off.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.ZDFutureMineSafeModuleInfo;

/**
 * @description:期货我的页面安全View
 */
public interface FuturesMineSafeView extends BaseView {
    void showMineSafe(ZDFutureMineSafeModuleInfo module);
    void showContent();
    void showLoginExpired();
    void showError(Throwable t);
    void onLogoutSuccess();
    void showLoading();
    void hideLoading();
}
