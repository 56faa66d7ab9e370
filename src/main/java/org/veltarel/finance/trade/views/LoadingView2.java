package org.veltarel.finance.trade.views;

/**
 * Implementations toggle one progress bar. No MVP base interface is extended.
 */
public interface LoadingView2 {
    /***
     * 展示进度条
     */
    void showProgressBar();

    /***
     * 隐藏进度条
     */
    void hideProgressBar();
}
