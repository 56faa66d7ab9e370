/*
 * Fetches market data for one instrument and hands the results to a MarketDataView. The data
 * covers intraday and five-day charts, candlestick series, trade records, fractional prices,
 * instrument details, calendar events, bank positions, chart configuration, account info and ads.
 * Each load method builds RequestParams, signs them with RequestSigner and sends them through
 * VolleyRequestManager with an anonymous callback. Heavy reshaping happens in onAsyncResponse,
 * such as filtering chart points, diffing volumes and building position markers. The view is then
 * driven from onResponse or onErrorResponse, which in several loaders read fields that
 * onAsyncResponse wrote onto the same response object. Every callback that calls the view first
 * checks the shared view field, which detach() sets to null, so responses that arrive after
 * detaching are dropped.
 */
package org.veltarel.finance.active.markets.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.alnobex.corechart.utils.AxisValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCPossessQueryInfo;
import org.veltarel.finance.icbc.models.ICBCPossessQueryModule;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.trade.modules.BocUserModelInfo;
import org.veltarel.finance.trade.modules.CalendarEventInfo;
import org.veltarel.finance.trade.modules.CandleStickModule;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.QuoteADModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * Shares one context and one view across all requests; several requests may be in flight at once,
 * and each reports through its own view method, so they do not conflict.
 */
public class MarketDataLoader {
    /**
     * Used to sign every request, to read user and trade tokens, to look up error strings and to
     * show toasts; detach() does not clear it.
     */
    private Context context;
    /**
     * Read by every callback before it touches the UI; once detach() sets it to null, later
     * responses and errors are silently ignored.
     */
    private MarketDataView view;

    /**
     * Only stores the two collaborators; no request is sent until one of the load methods is
     * called.
     */
    public MarketDataLoader(Context context, MarketDataView view) {
        this.context = context;
        this.view = new WeakReference<>(view).get();
    }

    /**
     * 获取五日分时图
     *
     * @param qid 品种ID
     */
    public void loadMultiDayChart(final String qid, final int type) {
        // Skips the request entirely when already detached, so timeChartLoading is never shown
        // without a later success, empty or error callback.
        if (this.view == null) {
            return;
        }
        this.view.timeChartLoading();
        // The request name carries the instrument id and the day count in the path, for example
        // "MultiDay/XAU/5" for a qid of "XAU".
        RequestParams params = new RequestParams("MultiDay/" + qid + "/5");

        // Sent as a GET to the k-line host rather than the base API, unlike loadTimeChart, which
        // posts to baseApiUrl.
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, params),
                params, TimeChartModuleInfo.class,
                new VolleyRequestManager.RequestCallback<TimeChartModuleInfo>() {
                    @Override
                    public void onAsyncResponse(TimeChartModuleInfo timeChartModuleInfo) {
                        // Formatting runs here only for a status-1000 response with a non-null
                        // point list; onResponse re-checks the same condition, so it never renders
                        // an unformatted list.
                        if (timeChartModuleInfo != null && timeChartModuleInfo.status == 1000 && timeChartModuleInfo.data != null && timeChartModuleInfo.data.data != null) {
                            formatTimeChartData(timeChartModuleInfo);
                        }
                    }

                    @Override
                    public void onResponse(TimeChartModuleInfo timeChartModuleInfo) {
                        if (view == null) {
                            return;
                        }
                        if (timeChartModuleInfo != null) {
                            // Three outcomes are kept apart: chart data, the 1010 empty case and
                            // any other status, which is treated as an error.
                            if (timeChartModuleInfo.status == 1000 && timeChartModuleInfo.data != null && timeChartModuleInfo.data.data != null) {
                                view.timeChartSuccess(timeChartModuleInfo.data.data, type, timeChartModuleInfo.data.qid);
                                // Shows the vt flag only when it equals 1; any other value,
                                // including a default 0, hides it.
                                view.showVT(timeChartModuleInfo.data.vt == 1 ? true : false);
                            } else if (timeChartModuleInfo.status == 1010) {
                                view.fiveDayEmpty();//空数据
                            } else {
                                view.timeChartError();
                            }
                        } else {
                            // A null parsed body is reported the same way as a network failure.
                            view.timeChartError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.timeChartError();
                    }
                });
    }

    /**
     * 加载分时图数据
     *
     * @param type int
     * @param qid  String
     */
    public void loadTimeChart(final int type, final String qid) {
        // The same detached-view guard as the five-day loader, applied before the loading state is
        // shown.
        if (this.view == null) {
            return;
        }
        this.view.timeChartLoading();
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        // The caller's chart type is offset by 100 locally; the server expects the raw value, so
        // 101 is sent as "1", and formatTimeChartData adds the 100 back to every returned module.
        params.put("type", "" + (type - 100));

        // Posted to baseApiUrl with the qid and type as form parameters, not encoded into the
        // request name.
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(this.context, params),
                params, TimeChartModuleInfo.class,
                new VolleyRequestManager.RequestCallback<TimeChartModuleInfo>() {

                    @Override
                    public void onAsyncResponse(TimeChartModuleInfo timeChartModuleInfo) {
                        if (timeChartModuleInfo != null && timeChartModuleInfo.status == 1000 && timeChartModuleInfo.data != null && timeChartModuleInfo.data.data != null) {
                            // Formatting must run before normalization, because it fills each
                            // module's id, type and time bounds and removes invalid points that
                            // normalization would otherwise see.
                            formatTimeChartData(timeChartModuleInfo);
                            QuotesUtils.normalizeTimeModules(timeChartModuleInfo.data.data);
                        }
                    }

                    @Override
                    public void onResponse(TimeChartModuleInfo timeChartModuleInfo) {
                        if (view == null) {
                            return;
                        }
                        // Unlike the five-day loader, there is no separate empty case here: status
                        // 1010 or any other failure goes to timeChartError.
                        if (timeChartModuleInfo != null && timeChartModuleInfo.status == 1000 && timeChartModuleInfo.data != null && timeChartModuleInfo.data.data != null) {

                            view.timeChartSuccess(timeChartModuleInfo.data.data, type, timeChartModuleInfo.data.qid);
                        } else {
                            view.timeChartError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.timeChartError();
                    }

                });
    }


    /**
     * 处理分时返回的数据逻辑
     *
     * @param timeChartModuleInfo TimeChartModuleInfo
     */
    public void formatTimeChartData(TimeChartModuleInfo timeChartModuleInfo) {
        // Collects the quotes whose close price is not positive so they can be removed from their
        // region's list after the scan, instead of while iterating over it.
        SparseArray sparseArray = new SparseArray<>();
        for (int i = 0; i < timeChartModuleInfo.data.data.size(); i++) {
            TimeModule timeModule = timeChartModuleInfo.data.data.get(i);
            // Stamps each module with the response's qid so the view can tell which instrument the
            // points belong to.
            timeModule.id = timeChartModuleInfo.data.qid;
            // Converts the server's type back to the local numbering, for example "1" becomes 101,
            // matching the type - 100 offset applied when requesting.
            timeModule.type = NumberUtils.toInt(timeChartModuleInfo.data.type) + 100;
            // Starts at the largest long so that the first region's start always replaces it; a
            // module with no regions keeps Long.MAX_VALUE as its start time.
            timeModule.starttime = Long.MAX_VALUE;
            if (timeModule.region != null) {
                for (int j = 0; j < timeModule.region.size(); j++) {
                    TimeRegionModule timeRegionModule = timeModule.region.get(j);
                    // The module spans from the earliest region start to the latest region end;
                    // regions starting at 930 and 1300 give a start time of 930.
                    if (timeRegionModule.start < timeModule.starttime) {
                        timeModule.starttime = timeRegionModule.start;
                    }
                    if (timeRegionModule.end > timeModule.endtime) {
                        timeModule.endtime = timeRegionModule.end;
                    }

                    if (timeRegionModule.quotes != null) {
                        int count = timeRegionModule.quotes.size();
                        int h = 0;
                        for (int k = 0; k < count; k++) {
                            if (NumberUtils.toDouble(timeRegionModule.quotes.get(k).c) <= 0) {
                                sparseArray.put(h, timeRegionModule.quotes.get(k));
                                h++;
                            }
                        }
                        // Instruments in QuotesUtils' special list keep their non-positive points;
                        // all others have those points removed by object equality from the quotes
                        // list.
                        if (!QuotesUtils.isInSpecialList(timeChartModuleInfo.data.qid)) {
                            for (int k = 0; k < sparseArray.size(); k++) {
                                //在非特殊数据清单里面的查询数据，过滤掉价格数据有误的点
                                timeRegionModule.quotes.remove(sparseArray.get(k));
                            }
                        }
                        //分时图数据处理
                        for (int k = 0, size = timeRegionModule.quotes.size(); k < size; k++) {
                            // Each remaining quote is prepared by formateData only after
                            // filtering, so removed points are never formatted.
                            timeRegionModule.quotes.get(k).formateData();
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载成交记录
     *
     * @param qid
     */
    public void loadTradeRecords(final String qid, final ArrayList<TradeRecordModule> tradeRecordModuleList) {
        // Requests the real-time trade records for one qid, starting from id 0. The caller's list
        // is cleared and refilled in place, so an adapter holding it can redraw when
        // tradeRecordSuccess fires.
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        params.put("id", "0");
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(this.context, params), params, TradeRecordInfo.class,
                new VolleyRequestManager.RequestCallback<TradeRecordInfo>() {
                    @Override
                    public void onAsyncResponse(TradeRecordInfo tradeRecordInfo) {
                        if (view == null) {
                            return;
                        }
                        // Volume differences are computed over the full, unfiltered response, so
                        // each record is compared with its neighbour before the price filter in
                        // onResponse drops any record.
                        if (tradeRecordInfo != null && tradeRecordInfo.status == 1000 && tradeRecordInfo.data != null && tradeRecordInfo.data.size() > 0) {
                            TradeRecordModule tradeRecordModuteLast = null;
                            for (TradeRecordModule tradeRecordModuteNow : tradeRecordInfo.data) {
                                if (tradeRecordModuteLast != null) {
                                    // diffVol is the change in positionVol from the previous
                                    // record, so positionVol values of "120" then "125" give the
                                    // second record a diffVol of 5; the first record keeps its
                                    // default diffVol.
                                    tradeRecordModuteNow.diffVol = NumberUtils.toInt(tradeRecordModuteNow.positionVol) - NumberUtils.toInt(tradeRecordModuteLast.positionVol);
                                }
                                tradeRecordModuteLast = tradeRecordModuteNow;
                            }
                        }
                    }

                    @Override
                    public void onResponse(TradeRecordInfo tradeRecordInfo) {
                        if (view == null) {
                            return;
                        }
                        // The list is cleared before checking the response, so any failed status
                        // replaces old rows with the placeholder instead of leaving stale records.
                        tradeRecordModuleList.clear();
                        if (tradeRecordInfo != null && tradeRecordInfo.status == 1000 && tradeRecordInfo.data != null && tradeRecordInfo.data.size() > 0) {
                            for (TradeRecordModule module : tradeRecordInfo.data) {
                                // A record is kept if its price parses above zero, or
                                // unconditionally when its qid is in the special list; the qid is
                                // turned into a string first.
                                if (QuotesUtils.isInSpecialList("" + module.qid) || NumberFormatter.toDouble(module.price) > 0) {
                                    tradeRecordModuleList.add(module);
                                }
                            }
                        }

                        // An empty result still yields one row with kind 1, so the view always has
                        // something to show; tradeRecordSuccess is called in both cases.
                        if (tradeRecordModuleList.size() <= 0) {
                            // 空数据占位
                            TradeRecordModule empty = new TradeRecordModule();
                            empty.kind = 1;
                            tradeRecordModuleList.add(empty);
                        }

                        view.tradeRecordSuccess();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.tradeRecordError();
                    }

                });
    }


    /**
     * 加载行情价数据
     */
    public void loadTradePrice(String qid) {
        // Fetches fractional price levels for one qid. There is no pre-request view check, so the
        // request is sent even when detached, and only the callbacks are guarded.
        RequestParams params = new RequestParams("GetFractionalPrice");
        params.put("qid", qid);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, params),
                params, TradePriceInfo.class,
                new VolleyRequestManager.RequestCallback<TradePriceInfo>() {
                    @Override
                    public void onAsyncResponse(TradePriceInfo notUse) {
                        //业务层面无需在异步线程处理数据
                    }

                    @Override
                    public void onResponse(TradePriceInfo tradePriceInfo) {
                        if (view == null) {
                            return;
                        }
                        // A response whose data or item list is null is an error, but an empty
                        // item list counts as success and is handled by the placeholder branch
                        // below.
                        if (tradePriceInfo != null && tradePriceInfo.data != null &&
                                tradePriceInfo.data.items != null) {
                            if (tradePriceInfo.data.items.size() > 0) {
                                // Only real, non-empty data goes through tradePriceDealData; a
                                // placeholder response skips it and goes straight to
                                // tradePriceSuccess.
                                view.tradePriceDealData(tradePriceInfo.data);
                            } else {
                                // Replaces the empty response with a fresh object holding exactly
                                // one kind-1 item, so the view always receives a list with at
                                // least one row.
                                tradePriceInfo = new TradePriceInfo();
                                tradePriceInfo.data = new TradePriceModel();
                                tradePriceInfo.data.items = new ArrayList<>();
                                // 空数据占位
                                TradePriceBean empty = new TradePriceBean();
                                empty.kind = 1;
                                tradePriceInfo.data.items.add(empty);
                            }
                            view.tradePriceSuccess(tradePriceInfo.data);
                        } else {
                            view.tradePriceError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.tradePriceError();
                    }
                });
    }


    /**
     * 拉取行情品种属性信息
     *
     * @param qid final String
     */
    public void loadQuotesDetail(final String qid) {
        // Loads instrument attributes for the detail screen; the qid is sent under the key "id"
        // rather than "qid".
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", qid);

        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, params),
                params, GetQuotesDetailModuleInfo.class,
                new VolleyRequestManager.RequestCallback<GetQuotesDetailModuleInfo>() {
                    @Override
                    public void onAsyncResponse(GetQuotesDetailModuleInfo getQuotesDetailModuleInfo) {
                        Logger.logVerbose("TestFTO", "----onAsyncResponse-----");
                        // Copies the flags and settings carried beside data.quotes onto that
                        // QuotesBean, so the view can read everything from one bean after
                        // detailSuccess receives data.
                        if(getQuotesDetailModuleInfo != null && getQuotesDetailModuleInfo.status == 1000 && getQuotesDetailModuleInfo.data != null && getQuotesDetailModuleInfo.data.quotes != null){
                            QuotesBean modulesBean = getQuotesDetailModuleInfo.data.quotes;
                            // The bean's field names differ from the response's; for example,
                            // hasDefer comes from needDYFX and hasAnalysis from needZNFX, so
                            // mappings must be changed on both sides together.
                            modulesBean.hasDefer = getQuotesDetailModuleInfo.data.needDYFX;//是否提供盈亏走势图
                            modulesBean.hasBBR = getQuotesDetailModuleInfo.data.needDKB;//是否提供点看宝
                            modulesBean.goldTrade = getQuotesDetailModuleInfo.data.goldTrade;//是否提供原油，黄金定期购入口
                            modulesBean.hasAnalysis = getQuotesDetailModuleInfo.data.needZNFX;//是否提供指南针
                            modulesBean.hasTradeLayout = getQuotesDetailModuleInfo.data.needWD;//是否需要交易布局
                            modulesBean.showType = getQuotesDetailModuleInfo.data.showType;//五日分时图样式类型
                            modulesBean.oneHandWeight = getQuotesDetailModuleInfo.data.oneHandWeight;
                            //委托买卖盘档位数：
                            modulesBean.gearDisplay = getQuotesDetailModuleInfo.data.gearDisplay;
                            // 交易资金界面
                            modulesBean.tradeNumber = getQuotesDetailModuleInfo.data.tradeNumber;
                            // 三个'''的品种  价格小数位
                            modulesBean.minPrice = getQuotesDetailModuleInfo.data.minPrice;
                            // 交易时间,不存数据库
                            modulesBean.exchanges = getQuotesDetailModuleInfo.data.exchanges;
                            // 报价盘字段列表
                            modulesBean.quoteIndexList = getQuotesDetailModuleInfo.data.quoteIndexList;
                            // K线四个按钮
                            modulesBean.buttonInfoList = getQuotesDetailModuleInfo.data.buttonInfoList;
                            modulesBean.setIsCH(getQuotesDetailModuleInfo.data.isCH);//是否是俩位小数
                            modulesBean.setIsBilateral(getQuotesDetailModuleInfo.data.isBilateral);//是否是撮合交易


                            // market and type are optional blocks; when either is null, the
                            // matching bean fields keep whatever the parsed quotes object already
                            // held.
                            if (getQuotesDetailModuleInfo.data.market != null) {
                                modulesBean.market = getQuotesDetailModuleInfo.data.market.market;
                            }

                            if (getQuotesDetailModuleInfo.data.type != null) {
                                // The short name is nested one level deeper, inside its own
                                // object, and is copied only when that object is present.
                                if (getQuotesDetailModuleInfo.data.type.name_short != null) {
                                    modulesBean.name_short = getQuotesDetailModuleInfo.data.type.name_short.name_short;
                                }
                                modulesBean.tradeable = getQuotesDetailModuleInfo.data.type.tradeable;
                                modulesBean.trade_type = getQuotesDetailModuleInfo.data.type.trade_type;
                                modulesBean.exchangeCode = getQuotesDetailModuleInfo.data.type.exchangeCode;
                                modulesBean.exchange_name = getQuotesDetailModuleInfo.data.type.exchange_name;
                                modulesBean.typeName = getQuotesDetailModuleInfo.data.type.typeName;
                                modulesBean.url = getQuotesDetailModuleInfo.data.type.url;
                                modulesBean.type = getQuotesDetailModuleInfo.data.type.type;

                                // 开户
                                modulesBean.isLogin = getQuotesDetailModuleInfo.data.type.isLogin;
                                modulesBean.isPhone = getQuotesDetailModuleInfo.data.type.isPhone;
                                modulesBean.action = getQuotesDetailModuleInfo.data.type.action;
                            }
                        }
                    }

                    @Override
                    public void onResponse(GetQuotesDetailModuleInfo getQuotesDetailModuleInfo) {
                        Logger.logVerbose("TestFTO", "----onResponse-----");
                        if (view == null) {
                            return;
                        }
                        if (getQuotesDetailModuleInfo != null) {
                            // Success needs all of status 1000, non-null data and non-null quotes;
                            // any other response goes to detailError.
                            if (getQuotesDetailModuleInfo.status == 1000 && getQuotesDetailModuleInfo.data != null &&
                                    getQuotesDetailModuleInfo.data.quotes != null) {
                                //status== 1000 数据正常
                                view.detailSuccess(getQuotesDetailModuleInfo.data);
                            } else {
                                view.detailError("数据异常");
                                // For status 1010, the view first receives detailError and then
                                // noQuotes, so both callbacks fire in that order.
                                if (getQuotesDetailModuleInfo.status == 1010) {
                                    //品种不存在
                                    view.noQuotes();
                                }
                            }
                        } else {
                            view.detailError("数据异常");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        // Network failures use the localized server-error string, while bad
                        // payloads use the fixed message passed above.
                        view.detailError(context.getResources().getString(R.string.tr_error_sever));
                    }


                });
    }

    /**
     * 交易日历事件拉取
     */
    public void loadCalendarEvents() {
        // Loads trading calendar events for the signed-in user; the access token is read from
        // UserData when the request is built.
        RequestParams params = new RequestParams("CalendarEvent");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, params),
                params, CalendarEventInfo.class,
                new VolleyRequestManager.RequestCallback<CalendarEventInfo>() {
                    @Override
                    public void onAsyncResponse(CalendarEventInfo calendarEventInfo) {
                        //业务层面无需在异步线程处理数据
                    }

                    @Override
                    public void onResponse(CalendarEventInfo calendarEventInfo) {
                        if (view == null) {
                            return;
                        }
                        // Only a status-1000 response reaches the view, and data is passed as is,
                        // even if null; any other status and all network errors produce no view
                        // callback.
                        if (calendarEventInfo != null && calendarEventInfo.status == 1000) {
                            view.calendarSuccess(calendarEventInfo.data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }

                });
    }


    /**
     * 加载K线图数据
     *
     * @param qid
     * @param type
     * @param timestamp 为0时不传
     */
    public void loadCandleStick(String qid, int type, final long timestamp, final int page, final int chartType) {
        // Loads one page of candles for the given interval type. page and chartType are not sent
        // but are written onto the response, so the view can match the result to the request that
        // asked for it.
        RequestParams params = new RequestParams("CandleStick");
        params.put("qid", qid);
        params.put("type", "" + type);
        // A timestamp of 0 means no ts parameter is sent at all, leaving the starting point to the
        // server.
        if (timestamp != 0) {
            params.put("ts", timestamp + "");
        }
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, params),
                params, CandleStickModuleInfo.class, new VolleyRequestManager.RequestCallback<CandleStickModuleInfo>() {
                    @Override
                    public void onAsyncResponse(CandleStickModuleInfo notUse) {
                        //业务层面无需在异步线程处理数据
                    }

                    @Override
                    public void onResponse(CandleStickModuleInfo candleStickModuleInfo) {
                        if (view == null) {
                            return;
                        }
                        if (candleStickModuleInfo != null) {
                            // Both values are written before any branch, so kChartNodata,
                            // kChartSuccess and kChartError all receive a response carrying the
                            // requested page and chart type.
                            candleStickModuleInfo.page = page;
                            candleStickModuleInfo.type = chartType;
                            // The no-data check comes before the status check: a status-1000
                            // response with an empty candle list goes to kChartNodata, not
                            // kChartSuccess.
                            if (candleStickModuleInfo.status == 1010 || candleStickModuleInfo.data == null || candleStickModuleInfo.data.candle == null || candleStickModuleInfo.data.candle.size() == 0) {
                                view.kChartNodata(candleStickModuleInfo);
                            } else if (candleStickModuleInfo.status == 1000) {
                                if (candleStickModuleInfo.data == null) {
                                    candleStickModuleInfo.data = new CandleStickModule();
                                    candleStickModuleInfo.data.candle = new ArrayList<>();
                                } else if (candleStickModuleInfo.data.candle == null) {
                                    candleStickModuleInfo.data.candle = new ArrayList<>();
                                }

                                if (candleStickModuleInfo.data.info != null) {
                                    // The vt flag is taken from data.info when present, and is off
                                    // when info is null.
                                    view.showVT(candleStickModuleInfo.data.info.vt == 1 ? true : false);
                                } else {
                                    view.showVT(false);
                                }

                                view.kChartSuccess(candleStickModuleInfo);
                            } else {
                                // Any status other than 1000 or 1010 with non-empty candles is
                                // passed to kChartError together with the response; a null body
                                // passes null.
                                view.kChartError(candleStickModuleInfo);
                            }
                        } else {
                            view.kChartError(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        view.kChartError(null);
                    }
                });
    }


    /**
     * K线 指标
     */
    public void loadKChartIndicator(String qid, final int type) {
        // Loads candles for an indicator through the same CandleStick request, with no ts, so the
        // server picks the range; type is echoed back to kChartIndiSuccess.
        RequestParams params = new RequestParams("CandleStick");
        params.put("qid", qid);
        params.put("type", "" + type);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, params),
                params, CandleStickModuleInfo.class,
                new VolleyRequestManager.RequestCallback<CandleStickModuleInfo>() {
                    @Override
                    public void onAsyncResponse(CandleStickModuleInfo notUse) {
                        //业务层面无需在异步线程处理数据
                    }

                    @Override
                    public void onResponse(CandleStickModuleInfo candleStickModuleInfo) {
                        if (view == null) {
                            return;
                        }
                        // Non-1000 and null responses are dropped without a view callback, and
                        // network errors are ignored too, so the view gets no failure signal for
                        // indicators.
                        if (candleStickModuleInfo == null || candleStickModuleInfo.status != 1000) {
                            return;
                        }
                        // Ensures data and its candle list are non-null before handing over, so
                        // the view can read the list without null checks.
                        if (candleStickModuleInfo.data == null) {
                            candleStickModuleInfo.data = new CandleStickModule();
                            candleStickModuleInfo.data.candle = new ArrayList<>();
                        } else if (candleStickModuleInfo.data.candle == null) {
                            candleStickModuleInfo.data.candle = new ArrayList<>();
                        }
                        view.kChartIndiSuccess(candleStickModuleInfo, type);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                    }

                });
    }

    /**
     * K线 日线数据
     */
    public void loadKChartDay(String qid, final int start, final int type) {
        // Loads candles of the given type for the day chart; start is not sent and is only passed
        // back to kChartDaySuccess with the response.
        RequestParams params = new RequestParams("CandleStick");
        params.put("qid", qid);
        params.put("type", "" + type);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, params),
                params, CandleStickModuleInfo.class,
                new VolleyRequestManager.RequestCallback<CandleStickModuleInfo>() {
                    @Override
                    public void onAsyncResponse(CandleStickModuleInfo notUse) {
                        //业务层面无需在异步线程处理数据
                    }

                    @Override
                    public void onResponse(CandleStickModuleInfo candleStickModuleInfo) {
                        if (view == null) {
                            return;
                        }
                        // As with indicators, only status 1000 reaches the view, after null data
                        // or candle lists are replaced with empty ones.
                        if (candleStickModuleInfo != null && candleStickModuleInfo.status == 1000) {

                            if (candleStickModuleInfo.data == null) {
                                candleStickModuleInfo.data = new CandleStickModule();
                                candleStickModuleInfo.data.candle = new ArrayList<>();
                            } else if (candleStickModuleInfo.data.candle == null) {
                                candleStickModuleInfo.data.candle = new ArrayList<>();
                            }
                            view.kChartDaySuccess(candleStickModuleInfo, start, type);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                    }

                });
    }

    /**
     * 拉取贵金属账户持仓
     *
     * @param agreementNo 账户信息
     */
    public void loadBankPosition(final String agreementNo) {
        // Without a signed-in user's access token, no position query is sent and the view receives
        // nothing.
        if (TextUtils.isEmpty(UserData.getInstance(this.context).getUserBean().accessToken)) {
            return;
        }
        RequestParams params = new RequestParams("trade/possessQuery");
        params.put("tradeToken", ICBCTradeData.getInstance(this.context).getTradeToken());
        params.put("agreementNo", agreementNo);
        // Goes through the ICBC channel request, passing ChannelType.ICBC and the trade token held
        // by ICBCTradeData.
        VolleyRequestManager.getInstance().sendChannelRequest(Request.Method.POST, ServerUrls.ghTradeApiUrl, RequestSigner.sign(this.context, params),
                params, ICBCPossessQueryInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCPossessQueryInfo>() {
                    @Override
                    public void onAsyncResponse(ICBCPossessQueryInfo tradePriceInfo) {
                        // Builds chart markers here from the rows matching this account, and
                        // stores them on the response as positionModules for onResponse to
                        // deliver.
                        if (tradePriceInfo != null && tradePriceInfo.status == 1000 && tradePriceInfo.data != null &&
                                tradePriceInfo.data.LoopResult != null && tradePriceInfo.data.LoopResult.size() > 0) {
                            ArrayList<AxisValue> positionModules = new ArrayList<>();
                            for (int i = 0, size = tradePriceInfo.data.LoopResult.size(); i < size; i++) {
                                ICBCPossessQueryModule.PossessItem item = tradePriceInfo.data.LoopResult.get(i);
                                // A row is used only when its productName equals the agreementNo
                                // passed in; non-matching rows are skipped.
                                if (TextUtils.equals(agreementNo, item.productName)) {
                                    // The direction comes from QuotesUtils.isValidFlag applied to
                                    // the quantity turned into a string.
                                    boolean isBuy = QuotesUtils.isValidFlag(item.quantity + "");

                                    AxisValue module = new AxisValue();

                                    // A selected marker carries the market value in minValue; an
                                    // unselected one carries the profit or loss in maxValue, and
                                    // the other bound is left unset.
                                    if (isBuy) {
                                        module.selected = true;
                                        module.minValue = NumberUtils.toDouble(item.marketValue);
                                    } else {
                                        module.selected = false;
                                        module.maxValue = NumberUtils.toDouble(item.profitLoss);
                                    }
                                    positionModules.add(module);
                                }
                            }
                            tradePriceInfo.positionModules = positionModules;

                        }
                    }

                    @Override
                    public void onResponse(ICBCPossessQueryInfo tradePriceInfo) {
                        if (view == null) {
                            return;
                        }

                        // The same condition as in onAsyncResponse, so positionModules has been
                        // set whenever it is read here; it may still be an empty list if no row
                        // matched.
                        if (tradePriceInfo != null && tradePriceInfo.status == 1000 && tradePriceInfo.data != null &&
                                tradePriceInfo.data.LoopResult != null && tradePriceInfo.data.LoopResult.size() > 0) {
                            view.bankPositionSuccess(tradePriceInfo.positionModules);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }

                }, ChannelType.ICBC);
    }


    /**
     * 拉取浦发交易持仓
     *
     * @param qid 品种ID
     */
    public void loadPfPosition(final String qid) {
        // As with the bank position, nothing is sent when the user has no access token.
        if (TextUtils.isEmpty(UserData.getInstance(this.context).getUserBean().accessToken)) {
            return;
        }
        RequestParams params = new RequestParams("trade/personalCapital");
        params.put("tradeToken", PFTradeData.getInstance(this.context).getTradeToken());
        // Uses the SPDB request path and the trade token held by PFTradeData, as a GET to
        // tradeApiUrl.
        VolleyRequestManager.getInstance().sendSpdbRequest(Request.Method.GET, ServerUrls.tradeApiUrl, RequestSigner.sign(this.context, params),
                params, PFTradeHomeMineModuleInfo.class,
                new VolleyRequestManager.RequestCallback<PFTradeHomeMineModuleInfo>() {
                    @Override
                    public void onAsyncResponse(PFTradeHomeMineModuleInfo tradePriceInfo) {
                        if (tradePriceInfo != null && tradePriceInfo.status == 1000 && tradePriceInfo.data != null &&
                                tradePriceInfo.data.positions != null && tradePriceInfo.data.positions.size() > 0) {
                            ArrayList<PFTradeHomePositionModule> positions = tradePriceInfo.data.positions;
                            ArrayList<AxisValue> positionModules = new ArrayList<>();
                            for (int i = 0, size = positions.size(); i < size; i++) {
                                PFTradeHomePositionModule item = positions.get(i);
                                // Only positions whose qid equals the requested qid become
                                // markers.
                                if (TextUtils.equals(qid, item.qid)) {
                                    // The parsed direction is written back onto the position item,
                                    // as well as onto the marker's selected flag.
                                    item.isbuy = QuotesUtils.isValidFlag(item.direct);

                                    AxisValue module = new AxisValue();
                                    module.selected = item.isbuy;
                                    // A buy position puts its break-even buy price in minValue and
                                    // text; a sell position puts its break-even sell price in
                                    // maxValue and subText, so the view reads different fields per
                                    // direction.
                                    if (item.isbuy) {
                                        module.minValue = NumberUtils.toDouble(item.BuyEvenPrice);
                                        module.text = item.BuyEvenPrice + "";
                                    } else {
                                        module.maxValue = NumberUtils.toDouble(item.SaleEvenPrice);
                                        module.subText = item.SaleEvenPrice + "";
                                    }
                                    positionModules.add(module);
                                }
                            }
                            tradePriceInfo.positionModules = positionModules;

                        }
                    }

                    @Override
                    public void onResponse(PFTradeHomeMineModuleInfo tradePriceInfo) {
                        if (view == null) {
                            return;
                        }

                        if (tradePriceInfo != null && tradePriceInfo.status == 1000 && tradePriceInfo.data != null &&
                                tradePriceInfo.data.positions != null && tradePriceInfo.data.positions.size() > 0) {
                            // Delivered through the same bankPositionSuccess as the ICBC
                            // positions, so the view handles both sources alike.
                            view.bankPositionSuccess(tradePriceInfo.positionModules);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }

                });
    }


    /**
     * Requests the chart interval configuration, using the caller's url string as the request name
     * on the config host.
     */
    public void loadKLineConfig(String url) {
        Logger.logWarning("kConfig", url, "请求配置接口");
        RequestParams params = new RequestParams(url);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.klineConfigUrl, RequestSigner.sign(context, params),
                params, KChartIntervalModule.class,
                new VolleyRequestManager.RequestCallback<KChartIntervalModule>() {
                    @Override
                    public void onAsyncResponse(KChartIntervalModule timeChartModuleInfo) {
                    }

                    @Override
                    public void onResponse(KChartIntervalModule timeChartModuleInfo) {
                        if (view == null) {
                            return;
                        }

                        // Any response, including null, is passed straight to kLineConfigSuccess
                        // and then logged as JSON.
                        view.kLineConfigSuccess(timeChartModuleInfo);
                        Logger.logWarning("kConfig", "请求配置接口成功" + GsonHolder.getGson().toJson(timeChartModuleInfo));
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) {
                            return;
                        }
                        // Only network failures reach kLineConfigError.
                        view.kLineConfigError();
                        Logger.logWarning("kConfig", "请求配置接口失败");
                    }

                });
    }

    /**
     * Queries account-opening and user info, signed with the stored access token and sent through
     * the BOC request path.
     */
    public void loadBocUserInfo() {
        RequestParams params = new RequestParams("accountStatus/openAccountInfoAndUserInfoQuery");
        params.put("accessToken", UserData.getInstance(this.context).getAccessToken());
        VolleyRequestManager.getInstance().sendBocRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.sign(this.context, params),
                params, BocUserModelInfo.class,
                new VolleyRequestManager.RequestCallback<BocUserModelInfo>() {
                    @Override
                    public void onAsyncResponse(BocUserModelInfo bocUserModelInfo) {
                        if (view == null || context == null) {
                            return;
                        }

                        // A status-1000 response with data is saved into CommonBocData before
                        // onResponse runs.
                        if (bocUserModelInfo != null && bocUserModelInfo.status == 1000 && bocUserModelInfo.data != null) {
                            CommonBocData.getInstance(context).saveUserInfo(bocUserModelInfo.data);
                        }
                    }

                    @Override
                    public void onResponse(BocUserModelInfo bocUserModelInfo) {
                        if (view == null || context == null) {
                            return;
                        }

                        // The loading indicator is dismissed before the outcome is known, so it
                        // closes on success, on a failure toast and on a null body alike.
                        view.agDismissLoading();

                        if (bocUserModelInfo != null) {
                            if (bocUserModelInfo.status == 1000 && bocUserModelInfo.data != null) {
                                view.agQuerySuccess(bocUserModelInfo.data);
                            } else {
                                // A non-success status shows the server's desc text as a toast
                                // rather than calling a view error method.
                                AppUtils.showShortToast(context, bocUserModelInfo.desc);
                            }
                        } else {
                            AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null || context == null) {
                            return;
                        }

                        // A network failure also dismisses the loader and shows the generic
                        // server-error toast.
                        view.agDismissLoading();

                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }

                });
    }


    //加载顶部广告位的接口
    public void loadQuoteAd(final String qid) {
        // Loads the top advertisement for one qid with a GET to the base API.
        RequestParams params = new RequestParams("getAdvertiseByQid");
        params.put("qid", qid);
        VolleyRequestManager.getInstance().sendRequest(Request.Method.GET, ServerUrls.baseApiUrl, RequestSigner.sign(this.context, params),
                params, QuoteADModuleInfo.class, new VolleyRequestManager.RequestCallback<QuoteADModuleInfo>() {
                    @Override
                    public void onAsyncResponse(QuoteADModuleInfo quoteADModuleInfo) {

                    }

                    @Override
                    public void onResponse(QuoteADModuleInfo quoteADModuleInfo) {
                        if (view == null || context == null) {
                            return;
                        }
                        // The ad is shown only for a status-1000 response with data, and the qid
                        // is passed back so the view can check it is still current; failures leave
                        // the view untouched.
                        if (quoteADModuleInfo != null && quoteADModuleInfo.status == 1000 && quoteADModuleInfo.data != null) {
                            view.showADView(quoteADModuleInfo.data, qid);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Call when the view goes away: requests already sent still complete, but every callback that
     * would reach the view returns early. The stored context is kept, and BOC info still reaches
     * CommonBocData only when the view is attached.
     */
    public void detach() {
        this.view = null;
    }
}
