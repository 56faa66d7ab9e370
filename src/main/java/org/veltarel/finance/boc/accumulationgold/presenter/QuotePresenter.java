/*
 * Loads quote data through signed, encrypted requests to the base API: a time chart, a quote
 * detail and a real-time trade record. The time chart and the detail go to views passed in as
 * arguments, from the async callback. The trade record goes to the presenter's attached view from
 * onResponse. Before reaching its view, the time chart response is changed in place. Each
 * TimeModule gets the response's qid, an offset type, display times and start and end bounds from
 * its regions. Quotes with a non-positive close are removed unless the qid is in the special list,
 * and the remaining quotes are formatted.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * V is bounded by FuturesCommonView, which lets getView() be cast to it for showTradeRecord and
 * showEmpty.
 */
public class QuotePresenter<V extends FuturesCommonView> extends BasePresenter<V, BaseModel> {

    public QuotePresenter(Context context) {
        super(context);
    }

    /**
     * With a null view no request is sent. The controller is only checked inside the callback,
     * where a null one stops all processing.
     */
    public void loadTimeChart(final TimeChartController controler, String qid, final TimeChartView view) {
        if (view == null) return;
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign
                (this.context, params), params, TimeChartModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TimeChartModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TimeChartModuleInfo) response);
            }

            public void handleResponse(TimeChartModuleInfo response) {
            }

            // Runs on the async path and edits the response objects in place before the view
            // receives them.
            public void handleAsyncResponse(TimeChartModuleInfo result) {
                //分时 k线数据获取成功
                // 判断这个是否被销毁了timeChartController
                if (controler == null) {
                    return;
                }
                // If any level from result down to data.data is missing, the view is asked to
                // refresh instead of getting a chart.
                if (result != null && result.status == 1000 && result.data != null && result.data.data != null) {
                    // Created once per response and filled with quotes whose close is zero or
                    // below. The index restarts at 0 for each region.
                    SparseArray spar = new SparseArray<>();
                    for (int i = 0; i < result.data.data.size(); i++) {

                        TimeModule timeRegionInfos = result.data.data.get(i);
                        timeRegionInfos.id = result.data.qid;
                        // The response type is parsed and offset by 100, so "1" becomes 101.
                        timeRegionInfos.type = NumberUtils.parseInt(result.data.type) + 100;
                        // Seeded with the largest long so the first region's start always replaces
                        // it. endtime is only ever raised here.
                        timeRegionInfos.starttime = Long.MAX_VALUE;
                        timeRegionInfos.showstime = result.data.showstime;
                        timeRegionInfos.showetime = result.data.showetime;
                        // A module without regions keeps the seeded starttime and its previous
                        // endtime.
                        if (timeRegionInfos.region == null) {
                            continue;
                        }
                        for (int j = 0; j < timeRegionInfos.region.size(); j++) {
                            TimeRegionModule timeRegion = timeRegionInfos.region.get(j);
                            // For regions 570–690 and 780–900, starttime ends at 570, and endtime
                            // becomes 900 if it was lower.
                            if (timeRegion.start < timeRegionInfos.starttime) {
                                timeRegionInfos.starttime = timeRegion.start;
                            }
                            if (timeRegion.end > timeRegionInfos.endtime) {
                                timeRegionInfos.endtime = timeRegion.end;
                            }
                            if (timeRegion.quotes == null) {
                                continue;
                            }
                            final int size = timeRegion.quotes.size();
                            int index = 0;
                            for (int k = 0; k < size; k++) {
                                // Treats a close of 0 or a negative one as invalid.
                                if (NumberUtils.parseDouble(timeRegion.quotes.get(k).c) <= 0) {
                                    spar.put(index, timeRegion.quotes.get(k));
                                    index++;
                                }
                            }
                            // 特殊列表中的品种保留价格无效的数据
                            boolean isNeedRmove = QuotesUtils.isInSpecialList(result.data.qid);
                            if (!isNeedRmove) {
                                for (int k = 0; k < spar.size(); k++) {
                                    // Each flagged quote is removed by object, not by position, so
                                    // indexes that shift during removal do not matter.
                                    timeRegion.quotes.remove(spar.get(k));
                                }
                            }
                            // Formatting runs after removal, so only the quotes that remain are
                            // formatted, or every quote for a qid in the special list.
                            int regionSize = timeRegion.quotes.size();
                            for (int l = 0; l < regionSize; l++) {
                                timeRegion.quotes.get(l).formateData();
                            }
                        }

                    }
                    // The view gets the whole response, not only the module list.
                    view.showTimeChart(result);
                } else {
                    view.refreshTimeChart();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.refreshTimeChart();
                }
            }
        });
    }

    /**
     * Any outcome except status 1000 with non-null data reports one message taken from
     * RequestSigner.getErrorMessage(), never the server's own text.
     */
    public void loadQuoteDetail(String qid, final QuotesDetailView view) {
        if (view == null) return;
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign
                (this.context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((GetQuotesDetailModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((GetQuotesDetailModuleInfo) response);
            }

            public void handleResponse(GetQuotesDetailModuleInfo response) {

            }

            public void handleAsyncResponse(GetQuotesDetailModuleInfo result) {
                if (result != null) {
                    if (result.status == 1000) {
                        if (result.data != null) {
                            view.showDetail(result.data);
                        } else {
                            view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                        }
                    } else {
                        view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                    }
                } else {
                    view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.showDetailError(new VolleyError(RequestSigner.getErrorMessage()));
            }
        });
    }

    /**
     * Sends id "0" along with the qid, and reports to the attached view instead of taking one as
     * an argument.
     */
    public void loadRealTimeQuote(String qid) {
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        params.put("id", "0");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(
                this.context, params), params, TradeRecordInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeRecordInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeRecordInfo) response);
            }

            public void handleResponse(TradeRecordInfo response) {
                // The view may have detached while the request was in flight.
                if (getView() == null) return;
                ((FuturesCommonView) getView()).showTradeRecord(response);
            }

            public void handleAsyncResponse(TradeRecordInfo result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the empty state rather than an error.
                if (getView() == null) return;
                ((FuturesCommonView) getView()).showEmpty();
            }
        });
    }
}
