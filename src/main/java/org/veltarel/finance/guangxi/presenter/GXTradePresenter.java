/*
 * Sends quote and trade requests and hands each result to a view or callback, with two transports.
 * Quote data (batch quotes, quote detail, time chart, defer and volume) goes as signed, encrypted
 * Volley POSTs to ServerUrls.baseApiUrl. Account actions (placing and revoking orders, funds and
 * positions, order, storage and fund-URL queries) go through TcpRequestManager to
 * TradeServer.defaultHost, carrying the trade token held by GXTradeData. The one piece of shared
 * state is varietyMap: setVarietyMap replaces it and fillPositionProfit reads it while enriching a
 * funds reply before the view sees it. That means per-variety position fields are only filled once
 * the map has been set.
 */
package org.veltarel.finance.guangxi.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.common.TradeResponseHandler;
import org.veltarel.finance.guangxi.models.GXGetFundUrlModuleInfo;
import org.veltarel.finance.guangxi.models.GXQueryStorageModuleInfo;
import org.veltarel.finance.guangxi.models.GXTradeHomeAbortModuleInfo;
import org.veltarel.finance.guangxi.state.EmptyMarker;
import org.veltarel.finance.guangxi.views.AbortListView;
import org.veltarel.finance.guangxi.views.StorageView;
import org.veltarel.finance.guangxi.views.StringCallback;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.RetryView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * The attached view type is FundsPositionView, reached through getView(). Methods that serve other
 * screens take their own view or callback argument instead. Most callbacks still return early when
 * getView() is null, even when they only use that argument.
 */
public class GXTradePresenter extends BasePresenter<FundsPositionView, BaseModel> {

    /**
     * Per-variety settings keyed by the position qid. Until setVarietyMap runs, the map is empty,
     * so every lookup in fillPositionProfit misses and margin, reversible count and copied variety
     * fields stay unset.
     */
    private HashMap<String, PFTradeVarietyModule> varietyMap = new HashMap<>();

    public GXTradePresenter(Context context) {
        super(context);
    }

    /**
     * 轮询商品接口
     */
    public void requestBatchQuotes(JSONArray ids, final boolean isPollQuotes) {
        // The view is captured here and reused in the callbacks. The callbacks re-check getView()
        // for null before each use.
        final FundsPositionView view = getView();
        if (view == null)
            return;
        // The ids array is sent as its JSON string. The "from" field tags which presenter issued
        // the request.
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", ids.toString());
        params.put("from", "GXTradeCommonPresenter");

        // The signed form of the params goes alongside the params themselves, and the reply is
        // parsed into QuotesModelInfo.
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl,
                RequestSigner.signParams(context, params),
                params,
                QuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback<QuotesModelInfo>() {
                    @Override
                    public void onResponse(QuotesModelInfo response) {
                        if (getView() == null)
                            return;
                        if (response != null) {
                            // Only status 1000 with non-null data reaches the view as a success.
                            // Status 1006 always shows the not-logged-in toast, and also shows the
                            // server-error toast when isPollQuotes is true. Status 1014 is
                            // reported like a network error. Any other status only produces a
                            // toast, and only when polling.
                            if (response.status == 1000 && response.data != null) {
                                view.setHttpQuotesResponse(response, isPollQuotes);
                            } else if (response.status == 1006) {
                                AppUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.pf_no_login));
                                showErrorToast(context, isPollQuotes, context.getString(R.string.pf_error_sever));
                            } else if (response.status == 1014) {
                                view.setHttpQuotesError();
                            } else {
                                showErrorToast(context, isPollQuotes, context.getString(R.string.pf_error_sever));
                            }

                        } else {
                            // A null reply shows a toast with empty text, and only while polling.
                            showErrorToast(context, isPollQuotes, "");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null)
                            return;
                        // Transport errors never toast. The view alone decides how to show them.
                        view.setHttpQuotesError();
                    }

                    @Override
                    public void onAsyncResponse(QuotesModelInfo response) {
                        if (getView() == null)
                            return;
                        // The async path passes the reply through with no status check, so the
                        // view must handle failed or null replies itself.
                        view.setHttpQuotesAync(response);
                    }
                });
    }

    /**
     * 显示错误toast
     */
    private void showErrorToast(Context context, boolean flag, String errorInfo) {
        // The flag is the caller's isPollQuotes. Non-polling requests therefore stay silent on
        // errors that route through here.
        if (flag) {
            AppUtils.showShortToast(context, errorInfo);
        }
    }

    /**
     * 根据类型获取行情价格
     */
    public String getQuotePrice(QuotesBean quotesBean, int type) {

        // Types 0, 3 and 5 read the first sell-side price, and types 1, 2 and 4 read the first
        // buy-side price. For example, type 2 returns buyPair.get(0).price. Any other type returns
        // "".
        switch (type) {
            case 0:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 1:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 2:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 3:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 4:
                try {
                    return quotesBean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 5:
                try {
                    return quotesBean.sellPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            default:
                return "";

        }
    }

    /**
     * 拼接名称、价格和数值的简介文本
     */
    public String formatQuoteSummary(String pName, double customerPrice, int priceDigit, boolean isTrade) {

        // Builds three lines: the name, the formatted price, then priceDigit, with no newline
        // after the last. For example, "X", 12.5, 2 and false give "X", then formatPrice("12.5"),
        // then "2".
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append("").append(pName).append("\n");

        // The price is turned into a string by concatenation before formatting. The market-price
        // note is appended only when isTrade is true.
        descBuilder.append("").append(RequestSigner.formatPrice("" + customerPrice)).append(isTrade ? " (以成交市价为准)" : "").append("\n");

        descBuilder.append("").append(priceDigit).append("");

        return descBuilder.toString();
    }

    /**
     * 提交订单
     */
    public void commitEntrust(PFTradeCommitModel model, final StatusView view, int direct) {
        if (view == null)
            return;
        // Loading is shown before the token is read and the request is sent. Every outcome then
        // ends in showEmptyStatus or showStatus.
        view.showLoading();
        // The token is read once and captured, so the 1006 branch marks the login state against
        // the same token that was sent.
        final String tradeToken = GXTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        RequestParams params = new RequestParams("/api/trade/tradeCommission");
        // karatEvenFlag is only sent when direct is not 1, so a direct value of 1 omits it
        // entirely.
        if (direct != 1) {
            params.put("karatEvenFlag", model.karatEvenFlag);
        }
        params.put("tradeToken", tradeToken);
        params.put("agreementNo", model.agreementNo);
        params.put("entrustPrice", model.entrustPrice);
        params.put("entrustAmount", model.entrustAmount);
        params.put("businessWay", model.businessWay);

        TcpRequestManager.peekInstance().sendPostRequest(
                TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                BaseRespModel.class,
                new TradeResponseHandler<BaseRespModel>(context) {
                    @Override
                    public void onDataReceived(BaseRespModel baseRespModel) {
                        // Success carries no payload to the view. It only switches the status
                        // display.
                        view.showEmptyStatus();
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                        if (view == null)
                            return;
                        if (baseRespModel != null) {
                            // Status 1006 records a login state for this token, shows an empty
                            // message and posts an EmptyMarker on the default EventBus, so any
                            // subscribers can react to it.
                            if (baseRespModel.status == 1006) {
                                GXTradeData.getInstance(context).setLoginState(tradeToken, true);
                                view.showStatus("", true);
                                EventBus.getDefault().post(new EmptyMarker());
                            }else if(baseRespModel.status==1014){
                                view.showStatus(error.getMessage(), false);
                            } else {
                                view.showStatus(error.getMessage(), true);
                            }
                        } else {
                            // When there is no parsed body, the generic message from RequestSigner
                            // is used instead of the transport error's text.
                            view.showStatus(RequestSigner.defaultErrorMessage(), true);
                        }
                    }
                }
        );
    }

    /**
     * 请求行情详情接口
     */
    public void requestQuotesDetail(String qid, final QuotesDetailView view) {
        if (view == null)
            return;
        RequestParams params = new RequestParams("GetQuotesDetail");
        // The qid is sent under an empty parameter key. The time-chart and defer-and-volume
        // requests do the same.
        params.put("", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.signParams(context, params), params, GetQuotesDetailModuleInfo.class,
                new VolleyRequestManager.RequestCallback<GetQuotesDetailModuleInfo>() {


                    // The plain response hook is left empty. Results for this request are handled
                    // only in onAsyncResponse.
                    @Override
                    public void onResponse(GetQuotesDetailModuleInfo respModel) {

                    }

                    @Override
                    public void onAsyncResponse(GetQuotesDetailModuleInfo baseModel) {
                        // A null reply, a non-1000 status, missing data and a transport error all
                        // collapse into showDetailError with the same generic message, so the view
                        // cannot tell them apart.
                        if (baseModel != null) {
                            if (baseModel.status == 1000) {
                                if (baseModel.data != null) {
                                    view.showDetail(baseModel.data);
                                } else {
                                    view.showDetailError(new VolleyError(RequestSigner.defaultErrorMessage()));
                                }
                            } else {
                                view.showDetailError(new VolleyError(RequestSigner.defaultErrorMessage()));
                            }
                        } else {
                            view.showDetailError(new VolleyError(RequestSigner.defaultErrorMessage()));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showDetailError(new VolleyError(RequestSigner.defaultErrorMessage()));
                    }
                });

    }

    /**
     * 请求分时图接口
     */
    public void requestTimeChart(final TimeChartController controller, String qid, final TimeChartView view) {
        if (view == null)
            return;
        // The type value "1" feeds the module type computed below, once it is parsed from the
        // reply.
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("", qid);
        params.put("type", "1");

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.signParams(context, params), params, TimeChartModuleInfo.class,
                new VolleyRequestManager.RequestCallback<TimeChartModuleInfo>() {


                    // The plain response hook is empty. The chart is built in onAsyncResponse.
                    @Override
                    public void onResponse(TimeChartModuleInfo respModel) {

                    }

                    @Override
                    public void onAsyncResponse(TimeChartModuleInfo baseModel) {

                        // Without a controller the reply is dropped and the view is never
                        // notified, not even through refreshTimeChart.
                        if (controller == null)
                            return;

                        // The reply must have status 1000 and both data levels present. Anything
                        // else falls through to refreshTimeChart.
                        if (baseModel != null && baseModel.status == 1000 && baseModel.data != null && baseModel.data.data != null) {
                            // This array collects quotes whose close value is not positive. It is
                            // created once per reply and filled under keys counted from day.
                            SparseArray<Object> zeroQuotes = new SparseArray<>();
                            int day = 0;
                            for (int i = 0; i < baseModel.data.data.size(); i++) {
                                TimeModule timeModule = baseModel.data.data.get(i);
                                timeModule.id = baseModel.data.qid;
                                // The module type is offset by 100. If the reply's type parses to
                                // 1, the module type becomes 101.
                                timeModule.type = 100 + NumberUtils.parseInt(baseModel.data.type);
                                // starttime starts at Long.MAX_VALUE so the first region's start
                                // always replaces it. A module whose region list is null is
                                // skipped after this, so it keeps that value.
                                timeModule.starttime = Long.MAX_VALUE;//设置初值
                                timeModule.showstime = baseModel.data.showstime;
                                timeModule.showetime = baseModel.data.showetime;

                                if (timeModule.region == null)
                                    continue;
                                for (int j = 0; j < timeModule.region.size(); j++) {
                                    TimeRegionModule timeRegionModule = timeModule.region.get(j);


                                    // Across all regions, starttime becomes the earliest region
                                    // start and endtime the latest region end. endtime only grows
                                    // from whatever value the module already held.
                                    if (timeRegionModule.start < timeModule.starttime) {
                                        timeModule.starttime = timeRegionModule.start;
                                    }

                                    if (timeRegionModule.end > timeModule.endtime) {
                                        timeModule.endtime = timeRegionModule.end;
                                    }

                                    if (timeRegionModule.quotes == null)
                                        continue;

                                    /**
                                     * 去除c小于等于0的数据
                                     */
                                    int size = timeRegionModule.quotes.size();
                                    // The key counter restarts for each region, so this region's
                                    // non-positive quotes are stored under keys 0, 1, 2 and so on.
                                    day = 0;
                                    for (int k = 0; k < size; k++) {
                                        // For example, close values "5", "0", "-1" and "3" store
                                        // the second quote at key 0 and the third at key 1.
                                        if (NumberUtils.parseDouble(timeRegionModule.quotes.get(k).c) <= 0) {
                                            zeroQuotes.put(day, timeRegionModule.quotes.get(k));
                                            day++;
                                        }
                                    }
                                    //不在特殊列表中时除掉不正常的数据
                                    if (!QuotesUtils.isInSpecialList(baseModel.data.qid)) {
                                        for (int k = 0; k < zeroQuotes.size(); k++) {
                                            timeRegionModule.quotes.remove(zeroQuotes.get(k));
                                        }
                                    }

                                    //格式化数据
                                    int quoteSize = timeRegionModule.quotes.size();
                                    for (int k = 0; k < quoteSize; k++) {
                                        timeRegionModule.quotes.get(k).formateData();
                                    }


                                }
                            }


                            // The view receives the same reply object, mutated in place by the
                            // loops above.
                            view.showTimeChart(baseModel);

                        } else {
                            view.refreshTimeChart();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors only ask the view to refresh, with no error detail.
                        if (view != null)
                            view.refreshTimeChart();
                    }
                });

    }

    /**
     * 请求递延和成交量数据
     */
    public void requestDeferAndVol(String qid, final DeferAndVolView view) {
        if (view == null)
            return;
        RequestParams params = new RequestParams("TimeChartExtention");
        params.put("", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.baseApiUrl, RequestSigner.signParams(context, params), params, PFTradeDeferAndVolModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeDeferAndVolModuleInfo>() {

                    // Unlike the detail and time-chart requests, this one handles results in
                    // onResponse and leaves the async hook empty.
                    @Override
                    public void onAsyncResponse(PFTradeDeferAndVolModuleInfo baseModel) {
                    }

                    @Override
                    public void onResponse(PFTradeDeferAndVolModuleInfo baseModel) {

                        if (view == null)
                            return;

                        // Every failure in a parsed reply reports null, while a transport failure
                        // passes the VolleyError. That lets the view tell the two kinds apart.
                        if (baseModel != null) {
                            if (baseModel.status == 1000) {
                                if (baseModel.data != null) {
                                    view.onDeferAndVolSuccess(baseModel);
                                } else {
                                    view.onDeferAndVolFailed(null);
                                }
                            } else {
                                view.onDeferAndVolFailed(null);
                            }
                        } else {
                            view.onDeferAndVolFailed(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view == null)
                            return;

                        view.onDeferAndVolFailed(error);
                    }
                });

    }

    /**
     * 查询持仓资金 并赋值 计算仓位风险率
     */
    public void queryFundsPosition(final boolean loadMore) {
        // The method quietly does nothing, with no callback at all, when there is no view or the
        // stored trade token is empty.
        final FundsPositionView view = getView();
        if (view == null)
            return;
        final String tradeToken = GXTradeData.getInstance(context).getTradeToken();

        if (TextUtils.isEmpty(tradeToken))
            return;

        RequestParams params = new RequestParams("/api/trade/personalCapital");
        params.put("tradeToken", tradeToken);
        TcpRequestManager.peekInstance().sendPostRequest(
                TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                PFTradeHomeMineModuleInfo.class,
                new TradeResponseHandler<PFTradeHomeMineModuleInfo>(context) {
                    @Override
                    public void onDataReceived(PFTradeHomeMineModuleInfo pfTradeMineModuleInfo) {
                        if (getView() == null)
                            return;
                        // The reply is enriched in place before the view sees it, so the view
                        // receives the computed risk, asset and profit fields.
                        fillPositionProfit(pfTradeMineModuleInfo);
                        view.onFundsPositionSuccess(pfTradeMineModuleInfo, loadMore);
                    }

                    @Override
                    public void onFailure(VolleyError error, PFTradeHomeMineModuleInfo pfTradeMineModuleInfo) {
                        if (getView() == null)
                            return;
                        if (pfTradeMineModuleInfo != null) {

                            // Status 1010 is reported as no data rather than as a failure. Status
                            // 1006 is passed on as an error whose message is exactly "1006", so
                            // the view can recognise it.
                            if (pfTradeMineModuleInfo.status == 1010) {
                                view.onFundsPositionNoData(false);

                            } else if (pfTradeMineModuleInfo.status == 1006) {
                                view.onFundsPositionFailed(new VolleyError("1006"), loadMore);
                            } else {
                                view.onFundsPositionFailed(new VolleyError(error.getMessage()), loadMore);
                            }
                        } else {
                            view.onFundsPositionFailed(new VolleyError(error.getMessage()), loadMore);
                        }
                    }
                });
    }

    /**
     * 缓存商品信息map
     */
    public void setVarietyMap(HashMap<String, PFTradeVarietyModule> varietyMap) {
        // The reference is stored as given. Later changes the caller makes to the map are visible
        // in subsequent profit calculations.
        Logger.logDebug("PFTrade::", "set goods map");
        this.varietyMap = varietyMap;
    }

    /**
     * Works in three stages: risk and asset fields on the money model, a per-position loop that
     * fills quantity, average price, margin and floating profit, and finally the summed profit.
     * The method mutates the reply in place and returns nothing. Null input or null data is
     * ignored.
     */
    private void fillPositionProfit(PFTradeHomeMineModuleInfo pfTradeMineModuleInfo) {

        if (pfTradeMineModuleInfo == null || pfTradeMineModuleInfo.data == null)
            return;

        PFTradeHomeMoneyModule moneyModel = pfTradeMineModuleInfo.data.info;
        ArrayList<PFTradeHomePositionModule> positionsModel = pfTradeMineModuleInfo.data.positions;

        /**
         * 赋值仓位风险 字段riskLevel正常时为1或2, 没有仓位时为负1
         */
        if (moneyModel != null) {
            double temRiskScale = RequestSigner.toDouble(moneyModel.riskScale);
            // A riskScale in [0, 1) gives level 2. Anything else, including negative values or
            // values of 1 or more, gives level 1. An empty position list then overrides the result
            // with -1.
            if (temRiskScale >= 0 && temRiskScale < 1) {
                moneyModel.riskLevel = 2;
            } else {
                moneyModel.riskLevel = 1;
            }
            if (positionsModel == null || positionsModel.size() == 0) {
                moneyModel.riskLevel = -1;
            }
            // The scale is rewritten as a percentage string. For example, 0.5 becomes "50.0".
            moneyModel.riskScale = "" + (temRiskScale * 100);

            //计算总权益
            moneyModel.originTotalMoney = RequestSigner.toDouble(moneyModel.totalMoney);
            //计算资产净值
            moneyModel.assetNet = calculateAssetNet(moneyModel);
        }


        //求和结果
        double sumProfit = 0;
        // sign becomes 0 once any position gets a numeric floating profit. This lets a real net
        // total of zero still be written at the end.
        int sign = 1;

        /**
         * 计算单个持仓的 商品均价 浮动盈亏
         */
        if (positionsModel != null) {
            int size = positionsModel.size();

            for (int i = 0; i < size; i++) {
                PFTradeHomePositionModule positionModel = positionsModel.get(i);


                /**
                 * 计算浮动盈亏
                 */

                //是买入 还是卖出 1，多 -1 空
                positionModel.isbuy = isBuyDirection(positionModel.direct);
                if (positionModel.isbuy) {
                    //假设是多
                    positionModel.num = positionModel.BuyHoldVolume;
                    //总数量 = 持仓数量 + 冻结数量
                    positionModel.num_total = positionModel.BuyHoldVolume + positionModel.BuyHoldFreeze;
                    positionModel.avgPrice = positionModel.BuyEvenPrice;
                } else {
                    //假设是空
                    positionModel.num = positionModel.SaleHoldVolume;
                    //同上
                    positionModel.num_total = positionModel.SaleHoldVolume + positionModel.SaleHoldFreeze;
                    positionModel.avgPrice = positionModel.SaleEvenPrice;
                }


                // The variety lookup is keyed by the position's qid. When it misses, all of the
                // fields below keep the values that came with the position, including the Ratio
                // used in the profit calculation.
                PFTradeVarietyModule varietyModel = varietyMap.get(positionModel.qid);


                if (varietyModel != null) {
                    // The margin per unit is newPrice × Ratio × CautionMoneyPercent. For example,
                    // 300, 10 and "0.1" give 300.
                    positionModel.unitPirce = calculateUnitPrice(positionModel.newPrice + "", varietyModel.Ratio, varietyModel.CautionMoneyPercent);

                    if (positionModel.unitPirce != 0 && moneyModel != null) {
                        // The reversible count is the available margin divided by the per-unit
                        // margin, truncated toward zero by the int cast. For example, 1000 / 300
                        // gives 3. The cast only runs when the per-unit margin is nonzero, which
                        // avoids dividing by zero.
                        positionModel.reverse_num = (int) (RequestSigner.toDouble(moneyModel.enableBailMoney) / (positionModel.unitPirce));
                    }

                    positionModel.minUnit = varietyModel.minUnit;
                    positionModel.digits = varietyModel.digits;
                    positionModel.Ratio = varietyModel.Ratio;
                    positionModel.AgreementNo = varietyModel.AgreementNo;

                    positionModel.productCount = NumberUtils.parseInt(varietyModel.productCount);
                }


                if (positionModel.isbuy) {
                    // A newPrice of 0 means no quote is available, so the profit is shown as "--"
                    // and sign is left unchanged.
                    if (positionModel.newPrice == 0) {
                        positionModel.consultFlat = "--";
                    } else {

                        /**
                         * 赋值 浮动盈亏
                         */
                        positionModel.consultFlat = "" + (positionModel.newPrice - NumberFormatter.toDouble(positionModel.avgPrice)) * positionModel.num_total * positionModel.Ratio;
                        sign = 0;
                    }
                } else {
                    if (positionModel.newPrice == 0) {
                        positionModel.consultFlat = "--";
                    } else {
                        // Short profit reverses the difference. The same example numbers give
                        // −200.0.
                        positionModel.consultFlat = "" + (NumberFormatter.toDouble(positionModel.avgPrice) - positionModel.newPrice) * positionModel.num_total * positionModel.Ratio;
                        sign = 0;
                    }
                }


                //累加浮动盈亏
                sumProfit += RequestSigner.toDouble(positionModel.consultFlat);
            }  //end for

            Logger.logDebug("", "sum profit:" + sumProfit);

        }   //end if

        //有浮动盈亏数据时赋值总浮动盈亏
        if (moneyModel != null) {
            // totalFlat is written only when the sum is nonzero or at least one position produced
            // a numeric profit. If every position shows "--", the previous total is left in place.
            if (sumProfit != 0 || sign == 0)
                moneyModel.totalFlat = sumProfit + "";
        }
    }

    /**
     * Only "-1" counts as a short position. Empty, "1" and any other value, such as "0", all count
     * as long.
     */
    private boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct))
            return true;
        if ("1".equals(direct))
            return true;

        return !"-1".equals(direct);
    }

    private String calculateAssetNet(PFTradeHomeMoneyModule pfTradeMineMoneyModule) {
        //浮动盈亏如果小于0
        double flatValue = RequestSigner.toDouble(pfTradeMineMoneyModule.Floating);

        // A negative floating profit counts as 0 in the asset total, while a positive one is added
        // in full.
        if (flatValue < 0)
            flatValue = 0;

        // The total is originTotalMoney + floating + CongealAmount + CongealSaleMoney +
        // usedBailMoney. For example, 1000, −50 clamped to 0, 20, 30 and 100 pass 1150 to
        // formatMoney with 2.
        return RequestSigner.formatMoney(pfTradeMineMoneyModule.originTotalMoney + flatValue + pfTradeMineMoneyModule.CongealAmount + pfTradeMineMoneyModule.CongealSaleMoney + RequestSigner.toDouble(pfTradeMineMoneyModule.usedBailMoney), 2, false);
    }

    /**
     * 计算单价
     */
    private double calculateUnitPrice(String newPrice, int Ratio, String CautionMoneyPercent) {
        // newPrice arrives as a string built from a double and is parsed back here before
        // multiplying.
        return NumberUtils.parseDouble(newPrice) * Ratio * NumberUtils.parseDouble(CautionMoneyPercent);
    }


    /**
     * 判断数值正负
     */
    public int compareSign(String value) {
        //空指针判断
        if (TextUtils.isEmpty(value)) {
            // An empty or null string counts as zero, and so does any parse exception below. The
            // caller only ever gets −1, 0 or 1. For example, "-3.2" gives −1.
            return 0;
        }
        double temp;

        try {
            temp = RequestSigner.toDouble(value);
        } catch (Exception e) {
            return 0;
        }

        if (temp > 0) {
            return 1;
        }
        if (temp < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 广西撤单模块
     */
    public void revokeEntrust(String dealType, String entrustNo, final RetryView view) {
        if (view == null)
            return;
        // onLoadStart is always paired with onLoadEnd in both outcomes below.
        view.onLoadStart();
        RequestParams params = new RequestParams("/api/trade/commissionRevocation");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        params.put("entrustNo", entrustNo);
        params.put("orderType", dealType);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                GXTradeHomeAbortModuleInfo.class,
                new TradeResponseHandler<GXTradeHomeAbortModuleInfo>(context) {
                    @Override
                    public void onDataReceived(GXTradeHomeAbortModuleInfo gxTradeHomeAbortModuleInfo) {
                        if (getView() == null)
                            return;
                        view.onLoadEnd();
                        // Success only confirms that the revocation was accepted. onRetry then
                        // lets the view re-query the real order state.
                        AppUtils.showShortToast(context, "撤单请求成功，处理结果以查询为准");
                        view.onRetry();
                    }

                    @Override
                    public void onFailure(VolleyError error, GXTradeHomeAbortModuleInfo gxTradeHomeAbortModuleInfo) {
                        if (getView() == null)
                            return;
                        view.onLoadEnd();
                        // Status 1006 gives an error with an empty message. Every other failure
                        // carries the transport error's message.
                        if (gxTradeHomeAbortModuleInfo != null && gxTradeHomeAbortModuleInfo.status == 1006)
                            view.showRequestError(new VolleyError(""));
                        else
                            view.showRequestError(new VolleyError(error.getMessage()));
                    }
                });
    }

    /**
     * Pages through orders for one market. loadMore is passed to setRefreshing before sending, and
     * into showError on failure.
     */
    public void queryCommission(int marketId, final String queryType, final int pageNum, final boolean loadMore, final AbortListView view) {
        if (view == null)
            return;
        String tradeToken = GXTradeData.getInstance(context).getTradeToken();
        // With an empty token the method returns before setRefreshing, so the view's refresh state
        // is left untouched.
        if (TextUtils.isEmpty(tradeToken))
            return;
        view.setRefreshing(loadMore);
        RequestParams params = new RequestParams("/api/trade/commissionQuery");
        params.put("queryType", queryType);
        // A marketId of 2 is sent as "0", and every other id is sent as "1".
        params.put("marketId", marketId == 2 ? "0" : "1");
        params.put("tradeToken", tradeToken);
        params.put("pageNum", String.valueOf(pageNum));
        TcpRequestManager.peekInstance().sendPostRequest(
                TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                GXTradeHomeAbortModuleInfo.class,
                new TradeResponseHandler<GXTradeHomeAbortModuleInfo>(context) {
                    @Override
                    public void onDataReceived(GXTradeHomeAbortModuleInfo gxTradeHomeAbortModuleInfo) {
                        if (getView() == null)
                            return;
                        // showLoading is called in both outcomes before the result is delivered.
                        view.showLoading();
                        view.showAbortList(gxTradeHomeAbortModuleInfo);

                    }

                    @Override
                    public void onFailure(VolleyError error, GXTradeHomeAbortModuleInfo gxTradeHomeAbortModuleInfo) {
                        if (getView() == null)
                            return;
                        view.showLoading();
                        if (gxTradeHomeAbortModuleInfo != null) {
                            // Status 1010 ends paging through setLoadingMore(false), and 1006
                            // shows an empty-message error. Any other status with a non-null body
                            // only reaches showLoading.
                            if (gxTradeHomeAbortModuleInfo.status == 1010) {
                                view.setLoadingMore(false);
                            } else if (gxTradeHomeAbortModuleInfo.status == 1006) {
                                view.showError(new VolleyError(""), loadMore);
                            }
                        } else {
                            view.showError(new VolleyError(error.getMessage()), loadMore);
                        }

                    }
                });
    }

    public void queryStorage(boolean loadMore, final StorageView view) {
        if (view == null)
            return;
        // As in queryCommission, an empty token returns before the view's refresh state is
        // touched.
        String tradeToken = GXTradeData.getInstance(context.getApplicationContext()).getTradeToken();
        if (TextUtils.isEmpty(tradeToken))
            return;
        view.setRefreshing(loadMore);
        RequestParams params = new RequestParams("/api/trade/storageQuery");
        params.put("tradeToken", tradeToken);
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                GXQueryStorageModuleInfo.class,
                new TradeResponseHandler<GXQueryStorageModuleInfo>(context) {
                    @Override
                    public void onDataReceived(GXQueryStorageModuleInfo gxQueryStorageModuleInfo) {
                        if (getView() == null)
                            return;
                        view.showLoading();
                        // An empty LoopResult list ends paging. Missing data or a missing list is
                        // reported as a server error with false for loadMore, whatever the caller
                        // passed.
                        if (gxQueryStorageModuleInfo.data != null && gxQueryStorageModuleInfo.data.LoopResult != null) {
                            if (gxQueryStorageModuleInfo.data.LoopResult.size() <= 0) {
                                view.setLoadingMore(false);
                            } else {
                                view.showStorage(gxQueryStorageModuleInfo.data);
                            }

                        } else {
                            view.showError(new VolleyError(context.getString(R.string.pf_error_sever)), false);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, GXQueryStorageModuleInfo gxQueryStorageModuleInfo) {
                        if (getView() == null)
                            return;
                        view.showLoading();
                        // Status 1010 ends paging without an error. Every other failure, including
                        // a null body, shows the transport message with the caller's loadMore.
                        if (gxQueryStorageModuleInfo != null && gxQueryStorageModuleInfo.status == 1010)
                            view.setLoadingMore(false);
                        else
                            view.showError(new VolleyError(error.getMessage()), loadMore);
                    }
                });
    }

    /**
     * Takes no view argument, but the replies below still do nothing when getView() is null. The
     * trade token is sent without the emptiness check the query methods use.
     */
    public void queryFundUrl(final StringCallback callback) {
        RequestParams params = new RequestParams("/api/trade/getFundUrl");
        params.put("tradeToken", GXTradeData.getInstance(context).getTradeToken());
        TcpRequestManager.peekInstance().sendPostRequest(TradeServer.defaultHost,
                RequestSigner.buildHeaders(context),
                params,
                GXGetFundUrlModuleInfo.class,
                new TradeResponseHandler<GXGetFundUrlModuleInfo>(context) {
                    @Override
                    public void onDataReceived(GXGetFundUrlModuleInfo gxGetFundUrlModuleInfo) {
                        if (getView() == null)
                            return;
                        // A non-empty url goes to onSelect. A missing url is reported through
                        // onConfirm with the server-error string.
                        if (gxGetFundUrlModuleInfo.data != null && !TextUtils.isEmpty(gxGetFundUrlModuleInfo.data.url)) {
                            callback.onSelect(gxGetFundUrlModuleInfo.data.url);
                        } else {
                            callback.onConfirm(context.getString(R.string.pf_error_sever));
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, GXGetFundUrlModuleInfo gxGetFundUrlModuleInfo) {
                        if (getView() == null)
                            return;
                        callback.onConfirm(error.getMessage());
                    }
                });
    }
}
