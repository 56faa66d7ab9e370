/*
 * Loads the data behind one quote detail screen (detail, time-chart points, chart extension,
 * real-time quote, quote configuration) and submits commission orders. Each method builds a
 * RequestParams named after the server action, signs it with RequestSigner and sends it through
 * the VolleyRequestManager singleton. The callback then routes the parsed model to the view
 * attached through BasePresenter. The first four use ServerUrls.baseApiUrl with a raw
 * RequestCallback, the last two ApiUrls.mockServerUrl with ResponseCallback. No state is kept
 * between calls, so they can run in any order, and each callback that touches a view first checks
 * getView() for null.
 */
package org.veltarel.finance.simulation.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLQuoteConfigModelInfo;
import org.veltarel.finance.simulation.views.SLQuoteDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;

public class SLQuoteDetailPresenter extends BasePresenter<SLQuoteDetailView, BaseRespModel> {
    public SLQuoteDetailPresenter(Context context) {
        super(context);
    }

    /**
     * Requests the detail of the quote with the given id. Only the model delivered to
     * onAsyncResponse reaches the view; the one given to onResponse goes to an empty handler.
     */
    public void loadQuoteDetail(String id) {
        RequestParams params = new RequestParams("GetQuotesDetail");
        params.put("id", id);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, GetQuotesDetailModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleQuoteDetail((GetQuotesDetailModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                ignoreQuoteDetail((GetQuotesDetailModuleInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors are not shown as they are; the view gets a new VolleyError
                // carrying RequestSigner's message, the same one used on every failure path below.
                if (getView() != null) {
                    getView().showError(new VolleyError(RequestSigner.getErrorMessage()));
                }

            }

            // Shows the detail only when the response exists, its status is 1000 and data is
            // non-null; a missing response, any other status or null data all end in the same
            // showError call.
            public void handleQuoteDetail(GetQuotesDetailModuleInfo moduleInfo) {
                SLQuoteDetailView view = getView();
                if (view == null) {
                    return;
                }
                if (moduleInfo != null) {
                    if (moduleInfo.status == 1000) {
                        //获取行情详情信息成功
                        if (moduleInfo.data != null) {
                            view.showQuoteDetail(moduleInfo.data);
                        } else {
                            view.showError(new VolleyError(RequestSigner.getErrorMessage()));
                        }
                    } else {
                        //获取行情详情信息失败
                        view.showError(new VolleyError(RequestSigner.getErrorMessage()));
                    }
                } else {
                    view.showError(new VolleyError(RequestSigner.getErrorMessage()));

                }
            }

            public void ignoreQuoteDetail(GetQuotesDetailModuleInfo module) {
            }
        });
    }

    /**
     * Requests time-chart points for qid with type fixed to "1". A failure here only hides the
     * loading dialog and shows no error message.
     */
    public void loadTimeChart(String qid) {
        RequestParams params = new RequestParams("TimeChartV4");
        params.put("qid", qid);
        params.put("type", "1");
        VolleyRequestManager.getInstance()
                .sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, TimeChartModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleTimeChart((TimeChartModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                ignoreTimeChart((TimeChartModuleInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }

            }


            // Enriches every TimeModule in place and then passes the whole response to
            // showTimeChart; if the response is missing, its status is not 1000, or data.data is
            // absent, only hideLoadingDialog is called.
            public void handleTimeChart(TimeChartModuleInfo moduleInfo) {
                SLQuoteDetailView view = getView();
                if (view == null) {
                    return;
                }
                if (moduleInfo != null && moduleInfo.status == 1000 && moduleInfo.data != null && moduleInfo.data.data != null) {
                    // Collects the quotes whose price is zero or below, keyed 0, 1, 2 and so on
                    // within each region, so they can be removed after the scan instead of while
                    // iterating.
                    SparseArray timeModules = new SparseArray<>();
                    for (int i = 0; i < moduleInfo.data.data.size(); i++) {
                        TimeModule timeModule = moduleInfo.data.data.get(i);
                        // Each module takes the response-level qid and display window, and a type
                        // equal to the response type plus 100, e.g. "1" becomes 101.
                        timeModule.id = moduleInfo.data.qid;
                        timeModule.type = NumberUtils.toInt(moduleInfo.data.type) + 100;
                        // starttime begins at Long.MAX_VALUE so the first region start always
                        // replaces it; with no regions it keeps that value. endtime is only ever
                        // raised from what the module already holds. Example: regions 570–690 and
                        // 780–900 give starttime 570 and endtime 900 unless endtime was already
                        // higher.
                        timeModule.starttime = Long.MAX_VALUE;
                        timeModule.showstime = moduleInfo.data.showstime;
                        timeModule.showetime = moduleInfo.data.showetime;
                        if (timeModule.region != null) {
                            for (int j = 0; j < timeModule.region.size(); j++) {
                                TimeRegionModule regionModule = timeModule.region.get(j);
                                if (regionModule.start < timeModule.starttime) {
                                    timeModule.starttime = regionModule.start;
                                }
                                if (regionModule.end > timeModule.endtime) {
                                    timeModule.endtime = regionModule.end;
                                }
                                if (regionModule.quotes != null) {
                                    int size = regionModule.quotes.size();
                                    int mZeroPrice = 0;
                                    for (int k = 0; k < size; k++) {
                                        if (NumberUtils.toDouble(regionModule.quotes.get(k).c) <= 0) {
                                            timeModules.put(mZeroPrice++, regionModule.quotes.get(k));
                                        }
                                    }

                                    // For qids outside QuotesUtils' special list the collected
                                    // quotes are removed from the region. Example: c values 3.1,
                                    // 0, -1, 2 collect two quotes under keys 0 and 1, and after
                                    // removal the region keeps 3.1 and 2.
                                    if (!QuotesUtils.isInSpecialList(moduleInfo.data.qid)) {  //非特殊处理的品种，价格不大于零的点不显示
                                        for (int k = 0; k < timeModules.size(); k++) {
                                            regionModule.quotes.remove(timeModules.get(k));
                                        }
                                    }

                                    //客户端格式化日期等数据
                                    int subsize = regionModule.quotes.size();
                                    for (int k = 0; k < subsize; k++) {
                                        regionModule.quotes.get(k).formateData();
                                    }
                                }
                            }
                        }
                    }
                    view.showTimeChart(moduleInfo);
                } else {
                    view.hideLoadingDialog();
                }
            }

            public void ignoreTimeChart(TimeChartModuleInfo info) {
            }
        });
    }

    /**
     * Requests chart extension data for qid. The callback wiring is the reverse of the two
     * requests above: onResponse feeds the view and onAsyncResponse is ignored.
     */
    public void loadTimeChartExtension(String qid) {
        RequestParams params = new RequestParams("TimeChartExtention");
        params.put("qid", qid);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, PFTradeDeferAndVolModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                ignoreDeferAndVol((PFTradeDeferAndVolModuleInfo) response);

            }

            @Override
            public void onResponse(Object response) {
                handleDeferAndVol((PFTradeDeferAndVolModuleInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SLQuoteDetailView view = getView();
                if (view == null) {
                    return;
                }
                // Transport errors pass the original VolleyError to showDataError, while bad
                // responses below pass null.
                view.showDataError(error);
            }

            public void handleDeferAndVol(PFTradeDeferAndVolModuleInfo moduleInfo) {
                SLQuoteDetailView view = getView();
                if (view == null) {
                    return;
                }
                if (moduleInfo != null) {
                    // Status 1000 with non-null data is the only case that is shown; a missing
                    // response, another status or null data each call showDataError(null).
                    if (moduleInfo.status == 1000 && moduleInfo.data != null) {
                        view.showDeferAndVol(moduleInfo);
                    } else {
                        view.showDataError(null);

                    }
                } else {
                    view.showDataError(null);
                }
            }

            public void ignoreDeferAndVol(PFTradeDeferAndVolModuleInfo info) {
            }
        });
    }

    /**
     * Requests the real-time quote for qid with id fixed to "0". An error calls showLoadingDialog
     * on the view.
     */
    public void loadRealTimeQuote(String qid) {
        RequestParams params = new RequestParams("GetRealTimeQuote");
        params.put("qid", qid);
        params.put("id", "0");
        VolleyRequestManager.getInstance()
                .sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, TradeRecordInfo.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                ignoreTradeRecord((TradeRecordInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleTradeRecord((TradeRecordInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showLoadingDialog();
            }

            // The record is forwarded as received, with no null or status check, so any such check
            // is left to showTradeRecord.
            public void handleTradeRecord(TradeRecordInfo tradeRecord) {
                if (getView() == null) {
                    return;
                }
                getView().showTradeRecord(tradeRecord);
            }

            public void ignoreTradeRecord(TradeRecordInfo response) {
            }
        });
    }

    /**
     * 获取报价配置
     */
    public void loadQuoteConfig(String qid, String exchangeCode) {
        // Asks the mock server for the quote configuration of qid on the given exchange;
        // ResponseCallback decides whether onSuccess or onFailure runs.
        RequestParams params = new RequestParams("config/quoteConfig");
        params.put("qid", qid);
        params.put("exchangeCode", exchangeCode);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, SLQuoteConfigModelInfo.class,
                new ResponseCallback<SLQuoteConfigModelInfo>(context) {
            @Override
            public void onSuccess(SLQuoteConfigModelInfo response) {
                handleConfig(response);
            }

            @Override
            public void onFailure(VolleyError error, SLQuoteConfigModelInfo response) {
                handleConfigError(error, response);
            }

            public void handleConfig(SLQuoteConfigModelInfo info) {
                if (getView() == null) {
                    return;
                }

                // Only the first entry of data.quotes is shown. Null data, a null list or an empty
                // list all show null instead, as does any failure.
                if (info.data != null && info.data.quotes != null && info.data.quotes.size() > 0) {
                    getView().showQuoteConfig(info.data.quotes.get(0));
                } else {
                    getView().showQuoteConfig((SLQuoteConfigModel) null);
                }
            }

            public void handleConfigError(VolleyError error, SLQuoteConfigModelInfo response) {
                if (getView() == null) {
                    return;
                }
                getView().showQuoteConfig((SLQuoteConfigModel) null);
            }
        });
    }

    /**
     * Submits a commission order built from the request's fields, reporting progress on the given
     * StatusView rather than on the attached view. showLoading runs before the request is built,
     * and the attached view only decides whether the result is shown.
     */
    public void submitCommission(CommissionOrderRequest request, final StatusView view) {
        view.showLoading();
        RequestParams params = new RequestParams("trade/commissionTrade");
        // The access token comes from the stored user data. The numeric request fields become
        // strings by concatenation with an empty string, while entrustAmount, entrustPrice and
        // orderNo are put as they are.
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("qid", request.qid);
        params.put("businessWay", request.businessWay + "");
        params.put("entrustAmount", request.entrustAmount);
        params.put("entrustPrice", request.entrustPrice);
        params.put("karatEvenFlag", request.karatEvenFlag + "");
        params.put("limitLoss", request.limitLoss + "");
        params.put("priceType", request.priceType + "");
        params.put("orderNo", request.orderNo);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, BaseRespModel.class,
                new ResponseCallback<BaseRespModel>(context) {
            @Override
            public void onSuccess(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                // Success clears the status view; the response body is not read.
                view.showEmptyStatus();
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                // Failure shows the error's message on the status view, with the flag set to true.
                view.showStatus(error.getMessage(), true);
            }
        });
    }
}
