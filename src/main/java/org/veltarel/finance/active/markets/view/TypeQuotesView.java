/*
 * Screen contract for category quotes: loading and empty-state toggles plus a result callback that
 * carries an int type.
 */
package org.veltarel.finance.active.markets.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TypeQuotesModelInfo;

public interface TypeQuotesView extends BaseView {
    void hideLoading();/*隐藏loading*/
    void showLoading();/*显示loading*/
    void showEmpty();/*显示空布局*/
    void showTypeQuotes(TypeQuotesModelInfo data,int type);/*显示分类行情*/
}
