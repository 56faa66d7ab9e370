/*
 * Extends LoadView so that showData receives the type parameter V. It adds the trade-home
 * callbacks: quotes (one form carries a canRegistQuotes flag), mine and position info, and a
 * message made of a code, text and route. It also adds empty and error states and start, end and
 * hide-loading notices. refreshAbort has the same signature as the one in AbortView, so a single
 * class can implement both interfaces.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import org.veltarel.finance.spdb.common.LoadView;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

/**
 * Description:交易首页
 */
public interface TradeHomeView<V> extends LoadView<V> {

    void showQuotes(QuotesModelInfo quotesModel);

    void showQuotesWithFlag(QuotesModelInfo quotesModel, boolean canRegistQuotes);

    void showMineInfo(PFTradeHomeMineModuleInfo mineInfo, boolean loadMore);

    void showPositionInfo(PFTradeHomePositionModuleInfo positionInfo);

    public void showHomeMessage(int code, String msg, String route);

    void refreshAbort();

    void showHomeEmpty();

    public void showHomeError(VolleyError error, boolean isLoadMore);

    public void onHomeStart();

    public void onHomeEnd();

    public void hideHomeLoading();
}
