/*
 * Display contract for paged dynamic loading; every callback receives the page index the request
 * was made with.
 */
package org.veltarel.finance.person.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.person.module.TradeDynamicModule;

public interface TradeDynamicView extends BaseView {
    void showDynamic(TradeDynamicModule data, int pageIndex);

    void showLoading(int pageIndex);

    void showEmpty(int pageIndex);

    void showError(int pageIndex);
}
