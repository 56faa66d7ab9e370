package org.veltarel.finance.widget;

import java.util.List;

import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;

import com.welnolin.finance.mvp.BaseView;

/**
 * View contract for account and quote lists, each with its own error state, plus an empty state.
 */
public interface PositionListView extends BaseView{

    /** The accounts could not be loaded: the account pane offers a retry. */
    void showLoading();

    /** The accounts are being loaded: the account pane shows its spinner. */
    void hideLoading();

    void showAccounts(List<PositionAccountItemModule> accountModules);

    void showQuotes(List<PositionQuoteItemModule> quoteModules);

    /** The quotes are being loaded: the quote pane shows its spinner. */
    void showEmpty();

    /** The quotes could not be loaded: the quote pane offers a retry. */
    void hideEmpty();
}
