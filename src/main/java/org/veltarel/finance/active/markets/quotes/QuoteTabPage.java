package org.veltarel.finance.active.markets.quotes;

/**
 * A tab page of the quote detail pager (QuotesViewPager) that follows the page's life: paused,
 * resumed or stopped with the current tab, and its filter reset.
 */
public interface QuoteTabPage {

    void pausePage();

    void resumePage();

    void stopPage();

    void resetFilter(String filter);
}
