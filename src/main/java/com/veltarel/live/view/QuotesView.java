/*
 * View contract for market quotes: the presenter supplies a list and can ask the view to refresh.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.bean.QuotesBean;

public interface QuotesView extends BaseView {

    /** 展示行情数据 */
    void showQuotes(List<QuotesBean> list);

    /** 刷新行情 */
    void refreshQuotes();
}
