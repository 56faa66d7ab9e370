/*
 * Callbacks that let a quote list view show loading, empty and message states.
 */
package org.veltarel.finance.active.markets.quotes;

public interface QuoteListCallback {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showMessage(String message);
}
