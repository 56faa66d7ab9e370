/*
 * Receives the funds and positions shown on the mine page. Every funds callback carries an
 * isRefresh flag that tells a refresh apart from other loads. Three further methods deliver quote
 * data fetched over HTTP: a response with a hasQuotes flag, an asynchronous update, and an error.
 */
package org.veltarel.finance.spdb.callback;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

/**
 * Description:浦发--我的--页面的资金持仓
 */
public interface FundsPositionView extends BaseView{

    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo module, boolean isRefresh);

    public void onFundsPositionFailed( VolleyError error, boolean isRefresh);

    public void onFundsPositionNoData(boolean isRefresh);

    public void setHttpQuotesResponse(QuotesModelInfo quotesInfo, boolean hasQuotes);

    public void setHttpQuotesAync(QuotesModelInfo quotesInfo);

    public void setHttpQuotesError();

}
