/*
 * Loads the gold inventory and the quote data for one instrument into a BocInventoryView: the
 * inventory list, quote details, an intraday time chart and a daily candlestick chart. The first
 * two go to separate endpoints: loadInventory to the gold endpoint with the stored bank token, and
 * loadQuoteDetail to the quote endpoint. The time chart is normalised in place before it is shown:
 * the type is offset, the session start and end are computed, and quotes with a non-positive close
 * are dropped. The candles are fetched once, up to 365 of them, cached in mCandles, and then cut
 * down to the chosen period by filterCandles. That cut uses a binary search over timestamps, which
 * must be in ascending order.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocInventoryView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.BocInventoryDetailModelInfo;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.CandleStickModule;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.utils.NumberUtils;

/**
 * @description 中行库存的presenter
 */

public class InventoryPresenter extends BasePresenter<BocInventoryView, BocInventoryDetailBean> {

    // k线数据源
    public ArrayList<CandleBean> mCandles;

    public InventoryPresenter(Context context) {
        super(context);
    }

    /**
     * The request carries the stored bank token and an empty page number.
     */
    public void loadInventory() {
        RequestParams params = new RequestParams("infoQuery/inventory");
        params.put("bocToken", CommonBocData.getInstance(context).getBocToken());
        params.put("pageNo", "");

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl,
                RequestSigner.getRequestParams(context, params), params, BocInventoryDetailModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        handleAsyncInventoryResult((BocInventoryDetailModelInfo) modelInfo);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        handleInventoryResult((BocInventoryDetailModelInfo) modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures pass true as the second argument of showError, while
                        // business failures below pass false.
                        if (getView() == null || context == null) return;
                        getView().setRefreshing(false);
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }

                    public void handleAsyncInventoryResult(BocInventoryDetailModelInfo info) {

                    }

                    public void handleInventoryResult(BocInventoryDetailModelInfo info) {
                        if (getView() == null || context == null) return;
                        // The refresh indicator is stopped before any branch, so it also ends when
                        // data is null and the method returns early.
                        getView().setRefreshing(false);
                        if (info != null) {
                            if (info.status == 1000) {
                                if (info.data == null) {
                                    return;
                                }
                                // The response has a second success code inside data. Only code
                                // "1" shows the inventory, and anything else shows data.msg. code
                                // must be non-null.
                                if (info.data.code.equals("1")) {
                                    getView().showData(info.data);
                                } else {
                                    getView().showError(new VolleyError(info.data.msg), false);
                                }
                            } else if (info.status == 2001) {
                                //系统清算中
                                getView().showError(new VolleyError(context.getString(R.string.boc_close_state)), false);

                            } else {
                                // Statuses other than 1000 and 2001 show the server's desc text.
                                getView().showError(new VolleyError(info.desc), false);
                            }
                        } else {
                            // A null body is marked with true, as a network error is.
                            getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }
                });
    }

    /**
     * Nothing is sent if the view is already gone.
     */
    public void loadQuoteDetail(String id) {
        if (getView() == null) return;
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", id);
        // This uses the encrypted request path to the quote endpoint instead of the authenticated
        // gold endpoint.
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        handleAsyncQuotesDetailResult((GetQuotesDetailModuleInfo) modelInfo);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        handleQuotesDetailResult((GetQuotesDetailModuleInfo) modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                    }

                    // The result is handled on the onAsyncResponse path. Every failure shape (null
                    // body, wrong status, null data) maps to the same default message.
                    public void handleAsyncQuotesDetailResult(GetQuotesDetailModuleInfo info) {
                        if (getView() == null) return;
                        if (info != null) {
                            if (info.status == 1000) {
                                if (info.data != null) {
                                    getView().showQuotesDetail(info.data);
                                } else {
                                    getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                                }
                            } else {
                                getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                            }
                        } else {
                            getView().onRequestError(new VolleyError(RequestSigner.getDefaultMessage()));
                        }
                    }

                    public void handleQuotesDetailResult(GetQuotesDetailModuleInfo info) {

                    }
                });
    }

    /**
     * Loading is hidden before the request is sent, and type "1" is always requested.
     */
    public void loadTimeChart(String qid) {
        if (getView() == null) return;
        getView().hideLoading();
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, params), params, TimeChartModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object modelInfo) {
                        handleAsyncTimeChartResult((TimeChartModuleInfo) modelInfo);
                    }

                    @Override
                    public void onResponse(Object modelInfo) {
                        handleTimeChartResult((TimeChartModuleInfo) modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().showEmpty();
                    }

                    public void handleAsyncTimeChartResult(TimeChartModuleInfo info) {

                        // This handler changes the response objects in place and then passes the
                        // same info object to the view.
                        if (getView() == null) return;
                        // A missing layer anywhere in the nested response shows the empty state,
                        // and nothing is changed.
                        if (info == null || info.status != 1000 || info.data == null || info.data.data == null) {
                            getView().showEmpty();
                            return;
                        }


                        // Quotes to drop are collected first and removed afterwards, so the list
                        // is not changed while it is being scanned by index.
                        SparseArray quotesToRemove = new SparseArray<>();
                        for (int i = 0; i < info.data.data.size(); i++) {
                            TimeModule cycModule = info.data.data.get(i);
                            cycModule.id = info.data.qid;
                            // The chart type is offset by 100. A returned type "1" becomes 101.
                            cycModule.type = NumberUtils.toInt(info.data.type) + 100; // 分时类型在返回的类型上加100
                            // starttime starts at Long.MAX_VALUE so that the first region's start
                            // always replaces it. It then ends up as the earliest start across
                            // regions. endtime only grows from whatever value the module already
                            // holds.
                            cycModule.starttime = Long.MAX_VALUE;
                            cycModule.showstime = info.data.showstime;
                            cycModule.showetime = info.data.showetime;

                            // Modules without regions keep the copied fields and a starttime of
                            // Long.MAX_VALUE.
                            if (cycModule.region == null) continue;
                            // 计算每天的开始时间
                            for (int j = 0; j < cycModule.region.size(); j++) {
                                TimeRegionModule regionModule = cycModule.region.get(j);

                                // With regions starting at 900 and 1300, starttime ends at 900.
                                // With ends at 1130 and 1500, endtime becomes 1500 if it was
                                // lower.
                                if (regionModule.start < cycModule.starttime) {
                                    cycModule.starttime = regionModule.start;
                                }

                                if (regionModule.end > cycModule.endtime) {
                                    cycModule.endtime = regionModule.end;
                                }

                                // Quote filtering is skipped for regions with no quote list, but
                                // their start and end have already been counted.
                                if (regionModule.quotes == null) continue;
                                int size = regionModule.quotes.size();
                                int index = 0;
                                // Quotes whose close value c parses to zero or less are collected
                                // under keys 0, 1, 2 and so on. For closes "3.1", "0", "2.9", "0",
                                // both zero quotes are collected.
                                for (int k = 0; k < size; k++) {
                                    if (NumberUtils.toDouble(regionModule.quotes.get(k).c) <= 0) {
                                        quotesToRemove.put(index, regionModule.quotes.get(k));
                                        index++;
                                    }
                                }
                                // Removal is by object through List.remove(Object), so earlier
                                // removals do not change which quote a later key refers to.
                                for (int m = 0; m < quotesToRemove.size(); m++) {
                                    //这里集合删除的时候,注意删除items的时候数组的变动
                                    regionModule.quotes.remove(quotesToRemove.get(m));
                                }

                                // Only the quotes that remain are formatted, so each formateData
                                // call works on a valid close.
                                int len = regionModule.quotes.size();
                                for (int k = 0; k < len; k++) {//格式化数据
                                    regionModule.quotes.get(k).formateData();
                                }
                            }
                        }
                        // The view receives the original response object, now normalised.
                        getView().showTimeChart(info);
                    }

                    public void handleTimeChartResult(TimeChartModuleInfo info) {

                    }
                });
    }

    /**
     * index selects the period: 1 is one month, 2 is three months, 3 is six months, 4 is one year,
     * and 0 or any other value starts from today's midnight. It is final so the callback can use
     * it.
     */
    public void loadCandles(String qid, final int index) {
        if (getView() == null) return;
        getView().hideLoading();
        // Once mCandles is set, later calls ignore qid and only filter the cached list. A failed
        // fetch leaves it null, so the next call tries again.
        if (mCandles == null) {
            RequestParams params = new RequestParams("CandleStick");
            params.put("qid", qid);
            params.put("type", "6");
            // One request of 365 candles covers all periods, so switching between month, quarter
            // and so on needs no further requests.
            params.put("count", 365 + ""); // 一次请求365条，后面分割月数据，季数据，半年数据
            // Candles are fetched with GET from the k-line endpoint, unlike the other requests,
            // which use POST.
            VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.GET, ServerUrls.klineApiUrl,
                    RequestSigner.getRequestParams(context, params), params, CandleStickModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object modelInfo) {
                            handleAsyncCandlesResult((CandleStickModuleInfo) modelInfo);
                        }

                        @Override
                        public void onResponse(Object modelInfo) {
                            handleCandlesResult((CandleStickModuleInfo) modelInfo);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getView() == null) return;
                            getView().showEmpty();
                        }

                        public void handleAsyncCandlesResult(CandleStickModuleInfo info) {

                        }

                        public void handleCandlesResult(CandleStickModuleInfo info) {
                            if (getView() == null || context == null) return;

                            // An invalid response shows the empty state and does not fill the
                            // cache.
                            if (info == null || info.status != 1000 || info.data == null || info.data.candle == null) {
                                getView().showEmpty();
                                return;
                            }
                            // The cache keeps the response's own list. filterCandles copies from
                            // it and does not hand it out directly.
                            mCandles = info.data.candle;
                            filterCandles(index);

                        }
                    });
        } else {
            // The cached branch filters straight away, on the caller's thread, without a network
            // round trip.
            filterCandles(index);
        }
    }

    /**
     * The cutoff is today's midnight in the default time zone, moved back by the selected period.
     * This method expects mCandles to be non-null and the view to be attached.
     */
    private void filterCandles(int index) {
        Calendar calendar = Calendar.getInstance();
        // Clearing the time fields first makes the cutoff fall on a day boundary. Without it, a
        // one-month view would cut in the middle of a day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Months are moved back with Calendar.add, which clamps the day. Going back one month from
        // the 31st lands on the last day of the shorter month.
        switch (index) {
            case 1: // 取月数据
                calendar.add(Calendar.MONTH, -1);
                break;
            case 2: // 取季度数据
                calendar.add(Calendar.MONTH, -3);
                break;
            case 3: // 取半年数据
                calendar.add(Calendar.MONTH, -6);
                break;
            case 4: // 取一年数据
                calendar.add(Calendar.YEAR, -1);
                break;

            // Index 0 keeps only the candles from today's midnight onward.
            case 0:
            default:
                break;
        }
        // The cutoff is in epoch milliseconds, so candle ts values must use the same unit for the
        // search to match.
        long startTs = calendar.getTime().getTime();
        // The search assumes the cache is sorted by ts in ascending order.
        int startPos = findStartIndex(mCandles, mCandles.size(), startTs);
        // -1 means every cached candle is older than the cutoff, or the cache is empty.
        if (startPos == -1) { // 找不到当前区间的数据
            getView().showEmpty();
        } else {
            // A new response object wraps the filtered slice, and the cached response is not
            // touched.
            CandleStickModuleInfo info = new CandleStickModuleInfo();
            // 拷贝列表，不共用同一个引用
            ArrayList<CandleBean> candles = new ArrayList<>(mCandles.subList(startPos, mCandles.size()));
            info.data = new CandleStickModule();
            info.data.candle = candles;
            getView().showCandleStick(info);
        }
    }

    /**
     * 二分查找所需时间之后的蜡烛数据的起始位置
     */
    private int findStartIndex(ArrayList<CandleBean> source, int size, long ts) {
        // This is a lower-bound binary search: it finds the first index whose ts is at or after
        // the target.
        int low = 0;
        // With size 0, high starts at -1, the loop never runs, and the method returns -1.
        int high = size - 1;
        int middle;
        int index = -1;
        while (low <= high) {
            // Subtraction binds tighter than the shift, so this is ((high - low) >> 1) + low. That
            // finds the midpoint without adding low and high, which could overflow.
            middle = (high - low >> 1) + low;
            // For ts values 10, 20, 30, 40 and a target of 25: middle 1 (20) is too old, so low
            // becomes 2. middle 2 (30) matches, and its predecessor 20 is older, so 2 is returned.
            if (source.get(middle).ts >= ts) {
                // A match counts only if it is the first element or the element before it is older
                // than the target. This pins the result to the first qualifying candle.
                if (middle == 0 || source.get(middle - 1).ts < ts) {
                    index = middle;
                    break;
                }
                // The match is not the first one, so the search continues in the left half for an
                // earlier candle that also qualifies.
                high = middle - 1;
            } else {
                // Candles older than the cutoff are excluded, so the search moves right.
                low = middle + 1;
            }
        }
        // If the cutoff is after every candle, low passes high without a match and -1 is returned.
        return index;
    }
}
