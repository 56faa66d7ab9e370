/*
 * Receives up to five SLSearchQuote rows, or an error message, from QuoteConfigPresenter.
 */
package org.veltarel.finance.simulation.fragments.search.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.simulation.model.SLSearchQuote;

/**
 * SearchQuoteView
 */
public interface SearchQuoteView extends BaseView {

    void showQuotes(List<SLSearchQuote> quotes);

    void showError(String message);
}
