/*
 * Display contract for TradeDelegatePresenter, which passes the whole delegate module rather than
 * just its item list.
 */
package org.veltarel.finance.person.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.person.module.TradeDelegateModule;

public interface TradeDelegateView extends BaseView {

    void showDelegate(TradeDelegateModule tradeDelegateModule);

    void showLoading();

    void showEmpty();

    void showLoginExpired();

    void showError();
}
