/*
 * Drives the stop-profit/stop-loss screens through four trade-server calls: listing orders,
 * fetching the match price for one qid, placing an order and revoking one. Each call reads the
 * trade account and exchange code from TradeData's current exchange account and the access token
 * from UserData. Each one sends nothing if no account is selected. All replies share one status
 * scheme: 1000 succeeds, 1005 opens the pattern lock or login, and any other status surfaces desc.
 * A successful order or revoke reloads the list through queryStopLossList with isLoadMore false.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.StopLossMatchModuleInfo;
import org.veltarel.finance.trade.modules.StopLossMatchPriceModule;
import org.veltarel.finance.trade.modules.StopLossMatchPriceModuleInfo;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.views.StopLossMatchView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 止盈止损
 */
public class StopLossPresenter extends BasePresenter<StopLossMatchView, StopLossMatchModuleInfo> {

    /**
     * Latest match-price data, written only by a status 1000 reply to queryStopLossInfo. It is
     * null until such a reply arrives and keeps its value across later failures.
     */
    public StopLossMatchPriceModule priceModule;

    public StopLossPresenter(Context context) {
        super(context);
    }

    /**
     * Maps the one-letter trigger code to its label: N not triggered, Y triggered, C cancelled, S
     * expired. Null, empty and any other code give an empty string. Matching is case-sensitive, so
     * "y" also gives empty.
     */
    public String getTriggerStatusText(String triggerStatus) {
        if(TextUtils.isEmpty(triggerStatus)){
            return "";
        }
        if("N".equals(triggerStatus)){
            return "未触发";
        }
        if("Y".equals(triggerStatus)){
            return "已触发";
        }
        if("C".equals(triggerStatus)){
            return "已撤单";
        }
        if("S".equals(triggerStatus)){
            return "已失效";
        }
        return "";
    }

    /**
     * 获取止盈止损列表数据
     */
    public void queryStopLossList(final boolean isLoadMore) {
        // The view is captured once here. The callbacks re-check getView() for attachment but then
        // report through this captured instance.
        final StopLossMatchView view = getView();
        if (view == null) {
            return;
        }

        // Runs before the account check, so the refreshing state is set even when the method then
        // returns without sending.
        view.setRefreshing(isLoadMore);

        RequestParams params = new RequestParams("trader/spsl_query");

        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        // With no selected account there is no request and no callback, so the view gets neither
        // data nor an error.
        if (tradeExchangeModel == null) {
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, StopLossMatchModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object module) {
                onStopLossLoaded((StopLossMatchModuleInfo) module);
            }

            // Empty hook for the parsed result; all handling happens in onResponse.
            protected void onStopLossLoaded(StopLossMatchModuleInfo module) {
            }

            @Override
            public void onResponse(Object data) {
                handleStopLossInfo((StopLossMatchModuleInfo) data);
            }

            // A null module is ignored: no data, error or login prompt is shown.
            private void handleStopLossInfo(StopLossMatchModuleInfo module) {
                if (getView() == null) {
                    return;
                }

                if (null != module) {
                    if (module.status == 1000) {
                        // Storing through setModel before showData means getModel() also returns
                        // this list result to later callers.
                        setModel(module);
                        view.showData(getModel());
                    } else if (module.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        // desc is wrapped in a VolleyError so server rejections and network
                        // failures share one showError path. isLoadMore tells the view which
                        // loading mode failed.
                        view.showError(new VolleyError(module.desc), isLoadMore);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                {
                    if (getView() == null) {
                        return;
                    }
                    // The Volley error itself is dropped; the view always receives the fixed
                    // server-error string.
                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), isLoadMore);
                }
            }
        });
    }

    /**
     * Unlike queryStopLossList, this does not call setRefreshing; isLoadMore only goes to
     * showError. On status 1000 the reply is stored in priceModule before the view sees it.
     */
    public void queryStopLossInfo(String qid, final boolean isLoadMore) {
        final StopLossMatchView view = getView();
        if (view == null) {
            return;
        }

        RequestParams params = new RequestParams("trader/spsl_info");

        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("qid", qid);
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, StopLossMatchPriceModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object module) {
                onStopLossPriceLoaded((StopLossMatchPriceModuleInfo) module);
            }

            protected void onStopLossPriceLoaded(StopLossMatchPriceModuleInfo module) {
            }

            @Override
            public void onResponse(Object data) {
                handleStopLossPrice((StopLossMatchPriceModuleInfo) data);
            }

            private void handleStopLossPrice(StopLossMatchPriceModuleInfo module) {
                if (getView() == null) {
                    return;
                }

                if (null != module) {
                    if (module.status == 1000) {
                        priceModule = module.data;
                        view.showMatchPrice(priceModule);
                    } else if (module.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        view.showError(new VolleyError(module.desc), isLoadMore);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                {
                    if (getView() == null) {
                        return;
                    }
                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), isLoadMore);
                }
            }
        });
    }

    /**
     * 止盈止损下单
     */
    public void placeStopLossOrder(String qid, String upPrice, String downPrice, String num) {
        // Sends one order for qid. The outcome is shown only as toasts, not through view methods,
        // plus a list reload on success.
        if (getView() == null) {
            return;
        }

        RequestParams params = new RequestParams("trader/spsl_order");

        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("qid", qid);
        // An empty upPrice or downPrice leaves that key out, so one side can be set alone.
        // Example: upPrice "12.5" with downPrice "" sends only upprice.
        if(!"".equals(upPrice)){
            params.put("upprice", upPrice);
        }
        if(!"".equals(downPrice)){
            params.put("downprice", downPrice);
        }
        // num is sent unconditionally, even when empty.
        params.put("num", num);
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, StopLossMatchPriceModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object module) {
                onOrderLoaded((StopLossMatchPriceModuleInfo) module);
            }

            protected void onOrderLoaded(StopLossMatchPriceModuleInfo module) {
            }

            @Override
            public void onResponse(Object data) {
                handleOrderResult((StopLossMatchPriceModuleInfo) data);
            }

            private void handleOrderResult(StopLossMatchPriceModuleInfo module) {
                if (getView() == null) {
                    return;
                }

                if (null != module) {
                    if (module.status == 1000) {
                        AppUtils.showShortToast(context, "委托成功");
                        // Reloads from the start so the new order appears. This passes through the
                        // same view and account checks as a manual refresh.
                        queryStopLossList(false);
                    } else if (module.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        AppUtils.showShortToast(context, module.desc);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                {
                    if (getView() == null) {
                        return;
                    }
                    AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                }
            }
        });
    }

    /**
     * 止盈止损撤单
     */
    public void revokeStopLossOrder(String qid, String serialNo, String fdate) {
        // qid, serialNo and fdate are all sent to name the order to revoke. The reply is handled
        // like placeStopLossOrder's, with its own success toast and a list reload.
        if (getView() == null) {
            return;
        }

        RequestParams params = new RequestParams("trader/spsl_revoke");

        TradeExchangeModel tradeExchangeModel = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (tradeExchangeModel == null) {
            return;
        }
        params.put("tradeAccount", tradeExchangeModel.tradeAccount);
        params.put("exchangeCode", tradeExchangeModel.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("qid", qid);
        params.put("serialNo", serialNo);
        params.put("fdate", fdate);
        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, params), params, StopLossMatchPriceModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object module) {
                onRevokeLoaded((StopLossMatchPriceModuleInfo) module);
            }

            protected void onRevokeLoaded(StopLossMatchPriceModuleInfo module) {
            }

            @Override
            public void onResponse(Object data) {
                handleRevokeResult((StopLossMatchPriceModuleInfo) data);
            }

            private void handleRevokeResult(StopLossMatchPriceModuleInfo module) {
                if (getView() == null) {
                    return;
                }

                if (null != module) {
                    if (module.status == 1000) {
                        AppUtils.showShortToast(context, "撤单成功");
                        queryStopLossList(false);
                    } else if (module.status == 1005) {
                        Preferences.getInstance(context).openPatternLockOrLogin();
                    } else {
                        AppUtils.showShortToast(context, module.desc);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                {
                    if (getView() == null) {
                        return;
                    }
                    // Network failures give the fixed server-error toast, not the Volley message.
                    AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                }
            }
        });
    }

}
