/*
 * Loads two kinds of quote data for a TradePriceView: the fractional-price table and the trade
 * record list. Both methods post signed requests to the same base API URL and drop results when no
 * view is attached. loadFractionalPrice turns any missing or empty price data into a single
 * placeholder item before calling showPrice. For records, filterRecords in the async hook removes
 * records and computes volume differences. handleRecordSuccess in onResponse maps errors and empty
 * pages to view calls, adds two header rows on a first page and passes the list on with a
 * load-more flag.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TradePriceView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * description：行情信息
 */
public class TradeQuotePresenter extends BasePresenter<TradePriceView, BaseModel> {

    public TradeQuotePresenter(Context context) {
        super(context);
    }

    /**
     * 分价
     */
    public void loadFractionalPrice(final String qid) {
        final RequestParams params = new RequestParams("GetFractionalPrice");
        params.put("qid", qid);

        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TradePriceInfo.class, new VolleyRequestManager.RequestCallback<TradePriceInfo>() {
                    @Override
                    public void onAsyncResponse(TradePriceInfo response) {
                        onPriceLoaded(response);
                    }

                    public void onPriceLoaded(TradePriceInfo response) {

                    }

                    @Override
                    public void onResponse(TradePriceInfo response) {
                        handlePriceSuccess(response);
                    }

                    public void handlePriceSuccess(TradePriceInfo response) {
                        Logger.logWarning("zhangsanTradePriceSuccess", "分价请求成功" + getView());
                        if (getView() == null) {
                            return;
                        }

                        // A null response, null data or an empty item list all become one
                        // placeholder item of kind 1. showPriceDetail only ever receives real
                        // server data. FractionalPricePresenter instead reports a null response as
                        // an error.
                        if (response == null || response.data == null
                                || response.data.items == null || response.data.items.size() <= 0) {
                            response = new TradePriceInfo();
                            response.data = new TradePriceModel();
                            response.data.items = new ArrayList<>();
                            TradePriceBean tradePriceBean = new TradePriceBean();
                            tradePriceBean.kind = 1;//占位数据
                            response.data.items.add(tradePriceBean);
                        } else {
                            getView().showPriceDetail(response.data);
                        }

                        // Both branches reach this call, so showPrice always gets a
                        // non-null model with at least one item.
                        getView().showPrice(response.data);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // Failures reach the view only as a refresh call with no message.
                        getView().refreshPrice();
                    }
                });
    }


    /**
     * 成交记录
     */
    public void loadTradeRecords(final String qid, final String id) {
        // Records use GetRealTimeQuote with the quote id and id, and the id also serves as the
        // page marker below.
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        params.put("id", id);

        // An id of "0", an empty string or null marks a first page, and any other id means load
        // more. Example: "0" gives false and "1234" gives true.
        final boolean isLoadMore = !TextUtils.equals("0", id) && !TextUtils.isEmpty(id);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TradeRecordInfo.class, new VolleyRequestManager.RequestCallback<TradeRecordInfo>() {
                    @Override
                    public void onAsyncResponse(TradeRecordInfo response) {
                        filterRecords(response);
                    }

                    public void filterRecords(TradeRecordInfo response) {
                        // Only responses with status 1000 and some data are filtered; the rest are
                        // left for handleRecordSuccess to report.
                        if (response == null || response.status != 1000) {
                            return;
                        }
                        if (response.data == null || response.data.size() <= 0) {
                            return;
                        }
                        TradeRecordModule prev = null;
                        Iterator<TradeRecordModule> iterator = response.data.iterator();
                        while (iterator.hasNext()) {
                            TradeRecordModule recordModule = iterator.next();
                            // A record is removed when its parsed price is zero or below, unless
                            // QuotesUtils treats its qid as a special quote.
                            if (!QuotesUtils.isSpecialQuote("" + recordModule.qid, context) && NumberFormatter.toDouble(recordModule.price) <= 0) {//去除价格不大于0的记录
                                iterator.remove();
                            }
                            // Removed records still become prev, so each difference is taken
                            // against the record just before it in server order. Example:
                            // positionVol 120 then 150 gives diffVol 30 on the second record, and
                            // the first keeps its default.
                            if (prev != null) {
                                recordModule.diffVol = NumberUtils.parseInt(recordModule.positionVol) - NumberUtils.parseInt(prev.positionVol);
                            }
                            prev = recordModule;
                        }
                        // Reversing after the loop keeps diffVol based on server order while the
                        // list handed on runs the other way.
                        Collections.reverse(response.data);
                    }

                    @Override
                    public void onResponse(TradeRecordInfo response) {
                        handleRecordSuccess(response);
                    }

                    public void handleRecordSuccess(TradeRecordInfo response) {
                        if (getView() == null) {
                            return;
                        }

                        // Every failure path passes isLoadMore along, so the view knows whether
                        // the first page or a later one failed.
                        if (response == null) {
                            getView().showPriceMessage(context.getResources().getString(R.string.public_network_fail), isLoadMore);
                            return;
                        }

                        if (response.status != 1000) {
                            getView().showPriceMessage(response.desc, isLoadMore);
                            return;
                        }

                        // An empty page shows no message, and setPriceLoading receives only the
                        // load-more flag.
                        if (response.data == null || response.data.size() <= 0) {
                            getView().setPriceLoading(isLoadMore);
                            return;
                        }

                        // On a first page two marker rows go in front, detailKind 2 at index 0 and
                        // detailKind 1 at index 1, so real records start at index 2. Load-more
                        // pages are passed on without them.
                        if (!isLoadMore) {
                            TradeRecordModule headRecord = new TradeRecordModule();
                            headRecord.detailKind = 2;
                            response.data.add(0, headRecord);

                            TradeRecordModule recordModule = new TradeRecordModule();
                            recordModule.detailKind = 1;
                            response.data.add(1, recordModule);
                        }

                        getView().showRecords(response.data, isLoadMore);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport error sends an empty message, unlike the null-response path,
                        // which uses the network-failure string.
                        getView().showPriceMessage("", isLoadMore);
                    }
                });
    }
}
