/*
 * Callback surface for SearchWordsPresenter, which passes at most five config rows to showQuotes
 * and passes the starting page number back through showSearchResults.
 */
package org.veltarel.finance.simulation.fragments.search.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.simulation.model.SLSearchQuote;

/**
 * SearchWordsView
 */
public interface SearchWordsView extends BaseView {

    void showQuotes(List<SLSearchQuote> quotes);

    void showError(String message);

    void showLoading();

    void hideLoading();

    void showSearchResults(List<SLSearchQuote> quotes, String exchangeCode, int page);
}
