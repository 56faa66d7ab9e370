/*
 * Shared callbacks for futures trading screens, extended by FuturesTradeView and TradeView.
 * showData is generic, so a value of any type can be passed along with the showTradeRecord flag.
 * showQuotes comes in two forms, with and without a refresh flag. showError pairs a VolleyError
 * with a boolean and an int type.
 */
package org.veltarel.finance.futures.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

public interface FuturesCommonView extends BaseView {
    void showError(VolleyError error, boolean isHqRequest, int type);

    <T> void showData(T var, boolean showTradeRecord);

    void showMessage(String str);

    void showVarieties(FuturesTradeVarietyModule module);

    void showQuotes(QuotesModelInfo quotesModel);

    void showQuotes(QuotesModelInfo quotesModel, boolean isRefresh);

    void setRefreshing(boolean isRefreshing);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showTradeRecord(TradeRecordInfo traderRecordInfol);
}
