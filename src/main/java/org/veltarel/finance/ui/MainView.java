/*
 * Screen contract the presenter uses to show messages and trading-open state.
 */
package org.veltarel.finance.ui;

import com.welnolin.finance.mvp.BaseView;

public interface MainView extends BaseView
{
    void showToast(String toast);
    /**
     * 显示交易时间
     */
    void showWorkTime(boolean workTime);
}
