/*
 * Callbacks for moving money in from a bank account: a message, an XJYFuturesTransferInfo result,
 * a loading start and login expiry. It has no hideLoading member.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.XJYFuturesTransferInfo;

/**
 * 银行账户转入
 */

public interface FuturesBankTransferView  extends BaseView {

    void showMessage(String strMsg);

    void showTransferInfo(XJYFuturesTransferInfo model);

    void showLoading();


    void showLoginExpired();
}
