/*
 * Three callbacks an order presenter uses to report that a trade has started, succeeded or failed.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

public interface TradeOrderView extends BaseView {
    /**
     * 开始交易
     */
    void showLoading();

    /**
     * 交易成功
     */
    void onOrderSuccess();

    /**
     * 交易失败
     */
    void onOrderFailed();
}
