/*
 * Loads real-time trade records for a quote into a list that the caller owns, then tells the
 * SLQuoteView to refresh. loadTradeRecords sends a signed "GetRealTimeQuote" request to
 * ServerUrls.baseApiUrl. On a response, the list is cleared and refilled in place with the records
 * that pass a filter, and a single placeholder is added if none pass. On an error the list is left
 * untouched and the view only gets hideLoading.
 */
package org.veltarel.finance.simulation.presenter.trade;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.ellalix.utils.NumberFormatter;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.quote.view.SLQuoteView;
import org.veltarel.finance.util.RequestSigner;

import java.util.ArrayList;

/**
 * 实时成交
 */

public class TradeRecordPresenter extends QuoteTradePresenter<SLQuoteView> {

    public TradeRecordPresenter(Context context) {
        super(context);
    }

    /**
     * 模拟盘实时成交数据
     */
    public void loadTradeRecords(String qid, ArrayList<TradeRecordModule> list) {
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        // id is fixed at "0" for every call.
        params.put("id", "0");

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, TradeRecordInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeRecordInfo) response);
            }

            public void handleResponse(TradeRecordInfo response) {
                if (getView() == null) {
                    return;
                }
                // The list is cleared whenever a response arrives, even a null or non-1000 one, so
                // stale records never survive a reply.
                list.clear();
                if (response != null && response.status == 1000 && response.data != null && response.data.size() > 0) {
                    for (TradeRecordModule module : response.data) {
                        // A record is kept if its qid is in QuotesUtils' special list or its price
                        // parses above 0; for example, a price of "0" is dropped unless the qid is
                        // special.
                        if (QuotesUtils.isInSpecialList(module.qid + "") || NumberFormatter.toDouble(module.price) > 0) {
                            list.add(module);
                        }
                    }
                }
                // If nothing passed the filter, one empty module with kind 1 is added, so after
                // any response the list holds at least one element.
                if (list.size() <= 0) {
                    TradeRecordModule module = new TradeRecordModule();
                    module.kind = 1;
                    list.add(module);
                }
                getView().showLoading();
            }

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeRecordInfo) response);
            }

            public void handleAsyncResponse(TradeRecordInfo response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                // Errors leave the caller's list as it was and only call hideLoading.
                getView().hideLoading();
            }
        });
    }

}
