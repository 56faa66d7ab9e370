/*
 * Refreshes quotes for a batch of ids, loads account funds and commission orders, and revokes
 * commission orders for a trade home screen. The exchangeCode field is the only shared state: set
 * it through setExchangeCode before queryFunds or loadCommissionOrders, which both send it, or
 * they send an empty string. Quote refreshes go to ServerUrls.baseApiUrl through a raw
 * RequestCallback; the other calls go to ApiUrls.mockServerUrl through ResponseCallback with the
 * stored access token. Order-list and revoke results go to an SLTradeHomeAbortDetailView passed in
 * with each call, while the attached view only decides whether a callback acts at all.
 */
package org.veltarel.finance.simulation.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModuleInfo;
import org.veltarel.finance.simulation.views.SLTradeHomeAbortDetailView;
import org.veltarel.finance.simulation.views.SLTradeHomeMineDetailView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SLTradeHomePresenter extends BasePresenter<SLTradeHomeMineDetailView, BaseRespModel> {

    /**
     * Starts empty and is read when each request is built, so a later change does not affect
     * requests already sent.
     */
    private String exchangeCode = "";

    public SLTradeHomePresenter(Context context) {
        super(context);
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    /**
     * Requests the latest quotes for the ids, sent as the array's JSON text. The view is captured
     * once here, so the later getView() check only decides whether this captured view gets
     * updated.
     */
    public void loadBatchQuotes(JSONArray ids) {
        final SLTradeHomeMineDetailView view = getView();
        if (view == null) {
            return;
        }
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", ids.toString());
        params.put("from", "SLTreadeHomePresenter");
        VolleyRequestManager.getInstance()
                .sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(context, params), params, QuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                onQuotesIgnored((QuotesModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleQuotes((QuotesModelInfo) response);
            }

            // Errors are dropped; the view is told nothing when a refresh fails.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleQuotes(QuotesModelInfo quotesModelInfo) {
                if (getView() == null) {
                    return;
                }
                // Only status 1000 with non-null data updates the view; any other response is
                // ignored.
                if (quotesModelInfo != null && quotesModelInfo.status == 1000 && quotesModelInfo.data != null) {
                    //首页刷新行情信息
                    view.showQuote(quotesModelInfo);
                }
            }

            public void onQuotesIgnored(QuotesModelInfo quotesModelResponse) {
            }
        });
    }

    /**
     * Loads the holdings for the current exchangeCode; nothing is requested while no view is
     * attached.
     */
    public void queryFunds() {
        Logger.d("SimulationTrade :", "查询资金:" + exchangeCode);
        if (getView() == null) {
            return;
        }
        RequestParams params = new RequestParams("query/possess");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, SLTradeHomeMineModuleInfo.class,
                new ResponseCallback<SLTradeHomeMineModuleInfo>(context) {
            @Override
            public void onSuccess(SLTradeHomeMineModuleInfo response) {
                handleData(response);
            }

            @Override
            public void onFailure(VolleyError error, SLTradeHomeMineModuleInfo response) {
                handleFailure(error, response);
            }

            public void handleData(SLTradeHomeMineModuleInfo homeMineInfo) {
                SLTradeHomeMineDetailView view = getView();
                if (view == null) {
                    return;
                }

                // otherMoney is filled in before showMineData so the view receives it. Null data
                // is reported with the generic server-error string.
                if (homeMineInfo.data != null) {
                    calculateOtherMoney(homeMineInfo.data);
                    view.showMineData(homeMineInfo.data);
                } else {
                    view.showError(new VolleyError(context.getString(R.string.pf_error_sever)));
                }
            }

            public void handleFailure(VolleyError error, SLTradeHomeMineModuleInfo homeMineInfo) {
                SLTradeHomeMineDetailView view = getView();
                if (view == null) {
                    return;
                }
                if (homeMineInfo == null) {
                    view.showError(error);
                    return;
                }
                // With a response body, status 1010 calls setRefreshing(false) and status 1037
                // calls setRefreshing(true) instead of showing an error. Other statuses, or no
                // body at all, show the VolleyError.
                if (homeMineInfo.status == 1010) {
                    view.setRefreshing(false);
                } else if (homeMineInfo.status == 1037) {
                    view.setRefreshing(true);
                } else {
                    view.showError(error);
                }

            }
        });
    }

    /**
     * Stores usable balance minus floating profit and loss in otherMoney, e.g. 10000 - 250 = 9750;
     * a floating value of -250 gives 10250.
     */
    private void calculateOtherMoney(SLTradeHomeMineModule data) {
        data.otherMoney = data.getDoubleUseAbleBalance() - data.getDoubleFloatingProfitAndLoss();
    }

    /**
     * Pages through commission orders after lastId, with queryType fixed to "0". isLoadMore is
     * passed unchanged to showAbortResult and to showError, so the view receives it with each
     * result.
     */
    public void loadCommissionOrders(String lastId, final boolean isLoadMore, final SLTradeHomeAbortDetailView view) {
        if (view == null) {
            return;
        }
        RequestParams params = new RequestParams("query/commissionOrderQuery");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);
        params.put("lastId", lastId);
        params.put("queryType", "0");
        VolleyRequestManager.getInstance()
                .sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, SLTradeHomeAbortModuleInfo.class,
                new ResponseCallback<SLTradeHomeAbortModuleInfo>(context) {
            @Override
            public void onSuccess(SLTradeHomeAbortModuleInfo response) {
                handleData(response);
            }

            @Override
            public void onFailure(VolleyError error, SLTradeHomeAbortModuleInfo response) {
                handleFailure(error, response);
            }

            public void handleData(SLTradeHomeAbortModuleInfo moduleInfo) {
                if (getView() == null) {
                    return;
                }
                // Success and failure both call showLoading on the passed view before handing over
                // the result.
                view.showLoading();
                view.showAbortResult(moduleInfo, isLoadMore);
            }

            public void handleFailure(VolleyError error, SLTradeHomeAbortModuleInfo response) {
                if (getView() == null) {
                    return;
                }
                view.showLoading();
                if (response == null) {
                    view.showError(error, isLoadMore);
                    return;
                }
                // Status handling matches queryFunds: 1010 and 1037 toggle refreshing, while other
                // statuses and a missing body show the error together with isLoadMore.
                if (response.status == 1010) {
                    view.setRefreshing(false);
                } else if (response.status == 1037) {
                    view.setRefreshing(true);
                } else {
                    view.showError(error, isLoadMore);
                }
            }
        });
    }

    /**
     * Revokes the order with orderNo, calling hideLoading on the passed view before the request is
     * sent. Success then shows a toast and calls hideEmpty; failure calls showEmpty and toasts the
     * error message.
     */
    public void revokeCommission(String orderNo, final SLTradeHomeAbortDetailView view) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        RequestParams params = new RequestParams("trade/commissionRevocation");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("orderNo", orderNo);
        VolleyRequestManager.getInstance()
                .sendRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params), params, BaseRespModel.class,
                new ResponseCallback<BaseRespModel>(context) {
            @Override
            public void onSuccess(BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                AppUtils.showShortToast(context, context.getString(R.string.pf_abort_success));
                view.hideEmpty();
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel response) {
                if (getView() == null) {
                    return;
                }
                view.showEmpty();
                AppUtils.showShortToast(context, error.getMessage());
            }
        });
    }
}
