package org.veltarel.finance.trade.views;

/**
 * Told when the outer page is shown or hidden. No MVP base interface is extended.
 */
public interface LoadingView2 {
    /***
     * 外层页面显示
     */
    void showLoading20();

    /***
     * 外层页面隐藏
     */
    void hideLoading17();
}
