/*
 * Receives MarketQuotesPresenter's results: the option quote list, season-tool chart data, and one
 * error callback that both requests share.
 */
package org.veltarel.finance.active.markets.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.bean.OptionQuoteBean;
import org.veltarel.finance.bean.SeasonToolModule;

public interface OptionQuotesView extends BaseView {
    void showOptionQuotes(List<OptionQuoteBean> data);

    void showOptionQuotesError(String msg);

    void showSeasonToolChart(SeasonToolModule data);

}
