package org.veltarel.finance.widget;

import java.util.List;

import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;

import com.welnolin.finance.mvp.BaseView;

/**
 * View contract for account and quote lists, each with its own error state, plus an empty state.
 */
public interface PositionListView extends BaseView{

    void showAccountsError();

    void showAccounts(List<PositionAccountItemModule> accountModules);

    void showQuotesError();

    void showQuotes(List<PositionQuoteItemModule> quoteModules);

    void showEmpty();

    void hideEmpty();
}
