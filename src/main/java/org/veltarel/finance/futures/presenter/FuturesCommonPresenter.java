/*
 * Abstract base presenter for futures screens that sends signed, encrypted requests through
 * VolleyRequestManager to ServerUrls.baseApiUrl, each naming a server action in RequestParams and
 * parsing the reply into a model class. Each request registers a callback with an async and a main
 * response hook, and most methods act in only one of them. Batch quotes and the latest trade
 * record go to the view from getView(), while deferred volume, time chart and quote detail results
 * go to a callback view the caller passes in. Status 1000 with non-null data counts as success
 * throughout. Subclasses supply account lookup, refresh and trade commit.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.futures.models.FuturesTradeCommitModel;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * V is bound to FuturesCommonView so the shared request methods can call its quote, loading and
 * trade-record methods; this class never sets a model.
 */
public abstract class FuturesCommonPresenter<V extends FuturesCommonView> extends BasePresenter<V, BaseModel> {

    public FuturesCommonPresenter(Context context) {
        super(context);
    }

    /**
     * 批量报价接口
     */
    public void loadBatchQuotes(final JSONArray jsonArray, final boolean isShowToast) {
        // The view is captured once, and the callbacks report to this captured instance after
        // checking that some view is still attached through getView().
        final V view = getView();

        if (view == null) {
            return;
        }

        RequestParams params = new RequestParams("GetBatchQuotes");
        // The ids go to the server as the array's JSON text, so a null array throws here before
        // any request is made.
        params.put("ids", jsonArray.toString());
        params.put("from", "FuturesCommonPresenter");
        // RequestSigner.sign is given the params only after every entry has been put, and the same
        // params object is then sent.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        // The async path passes the model to the one-argument showQuotes with no
                        // status or null check, unlike the main-thread path.
                        handleAsyncResponse((QuotesModelInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((QuotesModelInfo) data);
                    }

                    // Outcomes: status 1000 with data shows quotes and forwards the toast flag,
                    // 1014 only hides loading, any other status toasts the server-error string,
                    // and a null model toasts a network-error text; both toasts appear only when
                    // isShowToast is true.
                    public void handleResponse(QuotesModelInfo hqQuotesModelInfo) {
                        if (getView() == null) {
                            return;
                        }

                        Context context = FuturesCommonPresenter.this.context;
                        if (hqQuotesModelInfo != null) {
                            if (hqQuotesModelInfo.status == 1000 && hqQuotesModelInfo.data != null) {
                                view.showQuotes(hqQuotesModelInfo, isShowToast);
                            } else if (hqQuotesModelInfo.status == 1014) {
                                view.hideLoading();
                            } else {
                                showToastIfEnabled(context, isShowToast, context.getString(R.string.pf_error_sever));
                            }
                        } else {
                            showToastIfEnabled(context, isShowToast, "网络错误");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport error hides loading and shows no toast, whatever isShowToast
                        // says.
                        view.hideLoading();
                    }

                    public void handleAsyncResponse(QuotesModelInfo data) {
                        if (getView() == null) {
                            return;
                        }
                        view.showQuotes(data);
                    }

                });
    }

    /**
     * 展示toast提示
     *
     * @param context 上下文
     * @param isShow  是否显示该toast提示
     * @param msg     提示信息
     */
    private void showToastIfEnabled(Context context, boolean isShow, String msg) {
        // The toast is shown only when the caller asked for it, so silent background refreshes
        // pass false.
        if (isShow) {
            AppUtils.showShortToast(context, msg);
        }
    }

    /**
     * Positions 0, 3 and 5 return the first sell-side price, and positions 1, 2 and 4 return the
     * first buy-side price. Any other position, a null bean, or a null or empty list returns "".
     * For example, position 2 with an empty buyPair throws IndexOutOfBoundsException, the catch
     * breaks out of the switch, and "" is returned. A null price field in the first entry is
     * returned as null.
     */
    public String getPriceAt(QuotesBean quotesBean, int position) {
        switch (position) {
            case 0:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
            case 1:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
            case 2:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
            case 3:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
            case 4:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
            case 5:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    break;
                }
        }
        return "";
    }

    /**
     * 设置交易摘要
     *
     * @param name             商品名字
     * @param price            价格
     * @param tradeVolume      交易手数
     * @param isFollowDealTurn 是否以成交市价为准
     */
    public String buildOrderSummary(String name, String price,
                                    int tradeVolume, boolean isFollowDealTurn) {
        return "商\u3000品：" + name + "\n"
                                 + "委托价：" + price + (isFollowDealTurn ? " (以成交市价为准)" : "") + "\n"
                                 + "手\u3000数：" + tradeVolume + "手";
    }

    /**
     * 获取分时图扩展数据（DeferAndVol）
     */
    public void loadDeferAndVol(String qid, final DeferAndVolView view) {

        // With no callback view there is no one to report to, so no request is sent.
        if (view == null) {
            return;
        }

        RequestParams params = new RequestParams("TimeChartExtention");
        params.put("qid", qid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, PFTradeDeferAndVolModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((PFTradeDeferAndVolModuleInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((PFTradeDeferAndVolModuleInfo) data);
                    }

                    // Results are reported only on the main-thread path. A non-1000 status, null
                    // data or a null model all call onDeferAndVolFailed(null), so the view must
                    // accept a null error.
                    public void handleResponse(PFTradeDeferAndVolModuleInfo info) {
                        if (view == null) {
                            return;
                        }

                        if (info != null) {
                            if (info.status == 1000 && info.data != null) {
                                view.onDeferAndVolSuccess(info);
                            } else {
                                view.onDeferAndVolFailed(null);
                            }
                        } else {
                            view.onDeferAndVolFailed(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }

                        // Only a transport error passes a real VolleyError to the view.
                        view.onDeferAndVolFailed(volleyError);
                    }

                    // The async hook is left empty on purpose, because handleResponse does all the
                    // work for this request.
                    public void handleAsyncResponse(PFTradeDeferAndVolModuleInfo data) {

                    }
                });
    }


    /* 获取品种的分时图数据 */
    public void loadTimeChart(final TimeChartController controller, String qid, final TimeChartView timeChartView) {

        // No request is sent without a chart view, because each outcome is reported to it.
        if (timeChartView == null) {
            return;
        }

        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TimeChartModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((TimeChartModuleInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((TimeChartModuleInfo) data);
                    }

                    // The main-thread hook does nothing, because the reply is post-processed and
                    // shown from handleAsyncResponse.
                    public void handleResponse(TimeChartModuleInfo module) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport error asks the view to refresh, the same as a reply that
                        // fails the validity check below.
                        if (timeChartView != null)
                            timeChartView.refreshTimeChart();
                    }

                    public void handleAsyncResponse(TimeChartModuleInfo data) {
                        // A null controller drops the reply with no view callback; the controller
                        // is not used otherwise.
                        if (controller == null) {
                            return;
                        }

                        // The reply is used only if the envelope, the status, the payload and its
                        // module list are all present.
                        if (data != null && data.status == 1000 && data.data != null && data.data.data != null) {
                            // Quotes with a non-positive close are collected here first and
                            // removed in a separate pass, so the list is not changed while it is
                            // being walked by index.
                            SparseArray<Object> mWillRemoveQuotesTimeData = new SparseArray<>();
                            for (int i = 0; i < data.data.data.size(); i++) {
                                TimeModule timeModule = data.data.data.get(i);
                                // Each module takes the outer qid, the display window and a type
                                // offset by 100; for example, type "1" becomes 101.
                                timeModule.id = data.data.qid;
                                timeModule.type = NumberUtils.parseInt(data.data.type) + 100;
                                // starttime is seeded with Long.MAX_VALUE so the first region's
                                // start always replaces it. endtime is not seeded, so its maximum
                                // starts from the value the module already holds.
                                timeModule.starttime = Long.MAX_VALUE;
                                timeModule.showstime = data.data.showstime;
                                timeModule.showetime = data.data.showetime;
                                // A module without regions is skipped and keeps starttime at
                                // Long.MAX_VALUE.
                                if (timeModule.region == null) {
                                    continue;
                                }

                                for (int j = 0; j < timeModule.region.size(); j++) {

                                    TimeRegionModule timeRegionModule = timeModule.region.get(j);

                                    // The module's span becomes the earliest start and the latest
                                    // end over its regions. For example, regions [900,1130] and
                                    // [1330,1500] give starttime 900 and endtime 1500, if endtime
                                    // started below 1500.
                                    if (timeRegionModule.start < timeModule.starttime) {
                                        timeModule.starttime = timeRegionModule.start;
                                    }
                                    if (timeRegionModule.end > timeModule.endtime) {
                                        timeModule.endtime = timeRegionModule.end;
                                    }

                                    if (timeRegionModule.quotes != null) {
                                        int size = timeRegionModule.quotes.size();
                                        int index = 0;
                                        for (int k = 0; k < size; k++) {    //移除价格小于等于0的报价
                                            // The close string is parsed as a double before it is
                                            // compared with 0.
                                            if (NumberUtils.parseDouble(timeRegionModule.quotes.get(k).c) <= 0) {
                                                mWillRemoveQuotesTimeData.put(index, timeRegionModule.quotes.get(k));
                                                index++;
                                            }
                                        }

                                        // For qids in QuotesUtils' special list, non-positive
                                        // quotes are kept. For other qids, List.remove(Object)
                                        // drops the first element equal to each collected quote.
                                        if (!QuotesUtils.isInSpecialList(data.data.qid)) {
                                            for (int k = 0; k < mWillRemoveQuotesTimeData.size(); k++) {
                                                timeRegionModule.quotes.remove(mWillRemoveQuotesTimeData.get(k));
                                            }
                                        }

                                        // The size is read again after removal so formatting
                                        // touches only the quotes that remain.
                                        int quotesSize = timeRegionModule.quotes.size();

                                        for (int k = 0; k < quotesSize; k++) {
                                            // formateData is called once on each remaining quote,
                                            // after the filtering.
                                            timeRegionModule.quotes.get(k).formateData();
                                        }
                                    }
                                }
                            }

                            // The view receives the whole reply, with its modules changed in
                            // place.
                            timeChartView.showTimeChart(data);

                        } else {
                            timeChartView.refreshTimeChart();
                        }

                    }
                });
    }


    /**
     * All failures, including a transport error, reach the view as a new VolleyError built from
     * RequestSigner.getNetworkErrorMessage(), so the original error and status are not passed on.
     */
    public void loadQuotesDetail(String id, final QuotesDetailView detailView) {

        if (detailView == null) {
            return;
        }

        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", id);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((GetQuotesDetailModuleInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((GetQuotesDetailModuleInfo) data);
                    }

                    // The reply is handled only in the async hook below.
                    public void handleResponse(GetQuotesDetailModuleInfo info) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        detailView.showDetailError(new VolleyError(RequestSigner.getNetworkErrorMessage()));
                    }

                    public void handleAsyncResponse(GetQuotesDetailModuleInfo data) {
                        // showDetail is called only for status 1000 with non-null data; the other
                        // three branches send the same generic error.
                        if (data != null) {
                            if (data.status == 1000) {
                                if (data.data != null) {
                                    detailView.showDetail(data.data);
                                } else {
                                    detailView.showDetailError(new VolleyError(RequestSigner.getNetworkErrorMessage()));
                                }
                            } else {
                                detailView.showDetailError(new VolleyError(RequestSigner.getNetworkErrorMessage()));
                            }
                        } else {
                            detailView.showDetailError(new VolleyError(RequestSigner.getNetworkErrorMessage()));
                        }

                    }
                });
    }

    /* 加载最新报价 */
    public void loadRealTimeQuote(String qid) {

        // No view check is made before sending; getView() is checked only when a callback runs.
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        // The id is always sent as the fixed value "0" beside the qid.
        params.put("id", "0");

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TradeRecordInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((TradeRecordInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((TradeRecordInfo) data);
                    }

                    public void handleResponse(TradeRecordInfo info) {
                        if (getView() == null) {
                            return;
                        }
                        // The record goes to the view without a null or status check, so
                        // showTradeRecord must accept a null or failed record.
                        getView().showTradeRecord(info);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) {
                            return;
                        }
                        // A transport error shows the empty state rather than an error state.
                        getView().showEmpty();
                    }

                    public void handleAsyncResponse(TradeRecordInfo data) {

                    }
                });
    }

    /**
     * 判断标志是否有效：为空或不为"-1"时有效
     *
     * @return true:有效    false:标志为"-1"
     */
    protected boolean isValidFlag(String f) {
        // The result is false only when f is exactly "-1"; null, "" and any other text, such as
        // "0" or "1", give true.
        if (!TextUtils.isEmpty(f)) {
            return "1".equals(f) || !("-1".equals(f));
        }
        return true;
    }

    /**
     * Abstract hook that each subclass implements; nothing in this class calls it.
     */
    public abstract void requestAccountInfo(String tradeAccountId);

    public abstract void refreshData(boolean isShowLoading);

    /**
     * The commit model may be any FuturesTradeCommitModel subtype, and the outcome is meant for
     * the StatusView the caller passes in.
     */
    public abstract <T extends FuturesTradeCommitModel> void commitTrade(T commitModel, StatusView view);
}
