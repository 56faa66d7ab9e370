/*
 * Receives the user info bean, or the Throwable when loading it fails, and hides the loading state
 * afterwards.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.BocUserInfoBean;

public interface BocUserInfoView extends BaseView {
    void showUserInfo(BocUserInfoBean bean);
    void showException(Throwable throwable);
    void hideLoading();
}
