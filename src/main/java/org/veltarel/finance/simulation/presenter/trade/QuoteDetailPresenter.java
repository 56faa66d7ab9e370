/*
 * Narrows QuoteTradePresenter to an SLQuoteListView and passes the Context up, inheriting the
 * detail, config and order requests unchanged.
 */
package org.veltarel.finance.simulation.presenter.trade;

import android.content.Context;

import org.veltarel.finance.simulation.quote.view.SLQuoteListView;

/**
 * 商品详情
 */

public class QuoteDetailPresenter extends QuoteTradePresenter<SLQuoteListView> {

    public QuoteDetailPresenter(Context context) {
        super(context);
    }


}
