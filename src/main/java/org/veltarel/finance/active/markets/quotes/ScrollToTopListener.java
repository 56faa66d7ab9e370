package org.veltarel.finance.active.markets.quotes;

/**
 * A list page inside the quote detail that can be refreshed, emptied and scrolled back to its
 * top by its host.
 */
public interface ScrollToTopListener {

    void onRefresh();

    void onRefreshEnd();

    void scrollToTop2();

    void clearList();
}
