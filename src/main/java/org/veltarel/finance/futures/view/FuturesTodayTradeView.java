/*
 * Adds an empty state, hiding a loading layout, and login expiry to ListView2.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.view.ListView2;


public interface FuturesTodayTradeView  extends ListView2 {

    void showEmpty();

    void hideLoadingLayout();

    void showLoginExpired();
}
