/*
 * Display contract for TradeDelegateItemPresenter: loading, a list of delegate items, and the
 * empty, login-expired and error states.
 */
package org.veltarel.finance.person.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.person.module.TradeDelegateItemModule;

public interface TradeDelegateItemView extends BaseView {
    void showItems(List<TradeDelegateItemModule> data);

    void showError();

    void showLoading();

    void showEmpty();

    void showLoginExpired();
}
