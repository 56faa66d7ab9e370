/*
 * Adds the same members as FuturesTodayTradeView to ListView2: an empty state, hiding a loading
 * layout, and login expiry.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.view.ListView2;


public interface TodaySuccessView extends ListView2 {

    void showEmpty();

    void hideLoadingLayout();

    void showLoginExpired();
}
